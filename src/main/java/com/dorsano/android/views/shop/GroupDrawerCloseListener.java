/*
 * Runs when the group drawer on ProductDetailsView closes: it restores the long handle and the
 * group name, then slides the size info banner out if the product has size info and the color,
 * size and width drawers are all closed.
 */
package com.dorsano.android.views.shop;

import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * Restores the long group handle and its name. Size info slides out only when no other drawer is
 * open.
 */
final class GroupDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    private ProductDetailsView detailsView;

    GroupDrawerCloseListener(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    public final void onDrawerClosed() {

        this.detailsView.groupHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_long);
        this.detailsView.groupNameText.setVisibility(TextView.VISIBLE);

        // Products without size info get no animation.
        if (this.detailsView.productData.getSizeInfo() != null) {

            // The slide-out starts without checking sizeInfoShown.
            if (!this.detailsView.colorDrawer.isOpened() && !this.detailsView.sizeDrawer.isOpened()
                && !this.detailsView.widthDrawer.isOpened()) {

                this.detailsView.sizeInfoLayout.startAnimation(this.detailsView.createSlideOutAnimation());
            }
        }
    }
}
