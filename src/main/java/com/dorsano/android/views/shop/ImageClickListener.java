/*
 * Opens the pinch-zoom screen for the tapped product image. It passes the full list of image URLs
 * and the tapped position, and does so only when that position has a non-empty URL.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {

    private ProductDetailsView detailsView;

    ImageClickListener(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    public final void onClick(View view) {

        // Image views carry ids offset by RIGHT_IMAGE (11111) from their position
        int currentPosition = view.getId() - ProductDetailsView.RIGHT_IMAGE;

        // For example, a view id of 11113 gives position 2. A null or empty URL at that position
        // leaves the click doing nothing.
        if (this.detailsView.imageUrls.get(currentPosition) != null
            && !"".equals(this.detailsView.imageUrls.get(currentPosition))) {

            Intent zoomIntent =
                new Intent(this.detailsView, com.dorsano.android.views.shop.PinchZoomView.class);
            zoomIntent.putStringArrayListExtra(
                "imageList",
                (ArrayList<String>)this.detailsView.imageUrls);
            zoomIntent.putExtra("imagePosition", currentPosition);
            this.detailsView.startActivity(zoomIntent);
        }

    }

}
