/*
 * Works on ProductDetailsView's shared drawer fields in three steps: lays out the size info panel
 * from the group and color open flags, closes one other open drawer, then fills the size info and
 * slides it in. The open flags are booleans separate from the drawers' own isOpened state, and
 * both kinds are read here.
 */
package com.dorsano.android.views.shop;

import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * When the size drawer opens, its handle shrinks and its name hides. The first other open drawer
 * is closed, and size info slides in.
 */
final class SizeDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    private ProductDetailsView detailsView;

    SizeDrawerOpenListener(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    public final void onDrawerOpened() {

        // SizeDrawerCloseListener restores the name and the long handle when this drawer closes.
        this.detailsView.sizeNameText.setVisibility(TextView.GONE);
        this.detailsView.sizeHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_small);

        // Only the group and color flags count here. More than 3 size options hide the opposite
        // slider; otherwise padding uses the large right padding.
        if (this.detailsView.groupDrawerOpen || this.detailsView.colorDrawerOpen) {
            // Top padding is the same in both branches; only the right padding differs.
            this.detailsView.sizeInfoParentLayout.setPadding(
                0,
                this.detailsView.sizeInfoTopPadding,
                this.detailsView.sizeInfoSmallRightPadding,
                0);
            // E.g. 4 size options hide the opposite slider, 3 keep it visible.
            if (this.detailsView.sizeOptions.size() > 3) {
                this.detailsView.oppositeSliderLayout.setVisibility(LinearLayout.GONE);
            } else {
                this.detailsView.oppositeSliderLayout.setVisibility(LinearLayout.VISIBLE);
            }
        } else {
            this.detailsView.oppositeSliderLayout.setVisibility(LinearLayout.VISIBLE);
            this.detailsView.sizeInfoParentLayout.setPadding(
                0,
                this.detailsView.sizeInfoTopPadding,
                this.detailsView.sizeInfoLargeRightPadding,
                0);
        }

        // Only the first open drawer found is closed, checked in the order group, color, width.
        if (this.detailsView.groupDrawer.isOpened()) {
            this.detailsView.groupDrawer.animateClose();
        } else if (this.detailsView.colorDrawer.isOpened()) {
            this.detailsView.colorDrawer.animateClose();
        } else if (this.detailsView.widthDrawer.isOpened()) {
            // WidthDrawerCloseListener skips its slide-out while the size drawer reports open.
            this.detailsView.widthDrawer.animateClose();
        }

        if (this.detailsView.productData.getSizeInfo() != null) {
            // The size info text comes from productData, the same source the width listener uses.
            this.detailsView.sizeInfoText.setText(this.detailsView.productData.getSizeInfo());
            // The text is always updated, but the slide-in runs only while the size info is
            // not shown.
            if (!this.detailsView.sizeInfoShown) {
                this.detailsView.sizeInfoLayout.startAnimation(this.detailsView.createSlideInAnimation());
            }
        }
    }
}
