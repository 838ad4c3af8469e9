/*
 * Image load callback that puts a loaded bitmap into its imageView field, falling back to
 * defaultImageResource when no bitmap arrives.
 */
package com.dorsano.android.views.shop;

import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoadInfo;
import unnamed.LogLevel;

final class ShopImageLoadListener extends ImageLoadCallback {
    public ImageView imageView;
    /**
     * -1 means no fallback; imageView must be set before the callback fires.
     */
    public int defaultImageResource;

    @Override
    protected final void onImageLoaded(String userFriendlyId, ImageView imageview, Bitmap bitmap, ImageLoadInfo loadInfo) {
        if (bitmap == null) {
            // With no bitmap and no fallback, the image is cleared.
            if (defaultImageResource != -1) {
                imageView.setImageResource(defaultImageResource);
            } else {
                imageView.setImageBitmap(null);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
        String debugString = "got callback for " + userFriendlyId + loadInfo.getDate().toLocaleString();
        LogLevel.DEBUG.ordinal();
    }
}
