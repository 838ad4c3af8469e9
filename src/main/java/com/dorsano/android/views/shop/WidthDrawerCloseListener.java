/*
 * Mirrors SizeDrawerCloseListener for the width drawer, undoing the small handle and hidden name
 * set by WidthDrawerOpenListener. The shared size info panel slides out only when the color, group
 * and size drawers are also closed, and never for products without size info.
 */
package com.dorsano.android.views.shop;

import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * Restores the long width handle and its name, then slides size info out when nothing else needs
 * it.
 */
final class WidthDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    private ProductDetailsView detailsView;

    WidthDrawerCloseListener(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    public final void onDrawerClosed() {

        // The handle background is restored before the name, the reverse of the size listener's
        // order, with the same result.
        this.detailsView.widthHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_long);
        this.detailsView.widthNameText.setVisibility(TextView.VISIBLE);

        // Products without size info get no animation.
        if (this.detailsView.productData.getSizeInfo() != null) {

            // Hide the size info only when no other drawer is open
            if (!this.detailsView.colorDrawer.isOpened() && !this.detailsView.groupDrawer.isOpened()
                && !this.detailsView.sizeDrawer.isOpened()) {
                this.detailsView.sizeInfoLayout.startAnimation(this.detailsView.createSlideOutAnimation());
            }
        }
    }
}
