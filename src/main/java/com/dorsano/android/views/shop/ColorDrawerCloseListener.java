/*
 * Reacts to the color drawer closing on ProductDetailsView: it shows the color row again, restores
 * the long handle and, when a color is selected, may slide the size info banner out depending on
 * the other drawers.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.widget.SlidingDrawer;

import com.dorsano.android.R;

final class ColorDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private ProductDetailsView detailsView;

    ColorDrawerCloseListener(final ProductDetailsView view) {
        detailsView = view;
    }

    @Override
    public final void onDrawerClosed() {

        detailsView.colorLayout.setVisibility(View.VISIBLE);
        detailsView.colorHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_long);
        // With no selected color, nothing is animated.
        if (detailsView.selectedColor != null) {
            // When size info exists, the banner leaves only if no other drawer is still open.
            // Otherwise it stays in place.
            if (detailsView.productData.getSizeInfo() != null && !detailsView.groupDrawer.isOpened()
                    && !detailsView.sizeDrawer.isOpened() && !detailsView.widthDrawer.isOpened() && detailsView.sizeInfoShown) {
                detailsView.sizeInfoLayout.startAnimation(detailsView.createSlideOutAnimation());
            } else if (detailsView.productData.getSizeInfo() == null) {
                if (detailsView.sizeInfoShown) {
                    detailsView.sizeInfoLayout.startAnimation(detailsView.createSlideOutAnimation());
                }
            }
        }
    }
}
