/*
 * Works on fields of ProductDetailsView that SizeDrawerOpenListener also changes, undoing its
 * handle and name changes when the size drawer closes. The size info panel, shared by the color,
 * group, size and width drawers, slides out only when the last of them closes, and only for
 * products that have size info.
 */
package com.dorsano.android.views.shop;

import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * Restores the long size handle and its name, then slides size info out when nothing else needs
 * it.
 */
final class SizeDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    private ProductDetailsView detailsView;

    SizeDrawerCloseListener(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    public final void onDrawerClosed() {

        this.detailsView.sizeNameText.setVisibility(TextView.VISIBLE);
        this.detailsView.sizeHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_long);

        // Products without size info get no animation.
        if (this.detailsView.productData.getSizeInfo() != null) {

            // Hide the size info only when no other drawer is open
            if (!this.detailsView.colorDrawer.isOpened() && !this.detailsView.groupDrawer.isOpened()
                && !this.detailsView.widthDrawer.isOpened()) {
                this.detailsView.sizeInfoLayout.startAnimation(this.detailsView.createSlideOutAnimation());
            }
        }
    }
}
