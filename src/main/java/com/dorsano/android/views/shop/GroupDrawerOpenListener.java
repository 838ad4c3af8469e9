/*
 * Runs when the group drawer on ProductDetailsView opens: it hides the group name, shrinks the
 * handle, shows the opposite slider with the large right padding, closes one other open drawer and
 * shows the product's size info in the banner. ColorDrawerOpenListener instead picks its padding
 * from groupDrawerOpen.
 */
package com.dorsano.android.views.shop;

import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * When the group drawer opens, its handle shrinks and its name hides. Padding always uses the large
 * right padding with the opposite slider visible, whatever else is open.
 */
final class GroupDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    private ProductDetailsView detailsView;

    GroupDrawerOpenListener(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    public final void onDrawerOpened() {

        // GroupDrawerCloseListener restores both the name and the long handle.
        this.detailsView.groupNameText.setVisibility(TextView.GONE);
        this.detailsView.groupHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_small);

        this.detailsView.oppositeSliderLayout.setVisibility(LinearLayout.VISIBLE);
        this.detailsView.sizeInfoParentLayout.setPadding(
            0,
            this.detailsView.sizeInfoTopPadding,
            this.detailsView.sizeInfoLargeRightPadding,
            0);

        // Only the first open drawer found is closed, checked in the order color, size, width.
        if (this.detailsView.colorDrawer.isOpened()) {
            this.detailsView.colorDrawer.animateClose();
        } else if (this.detailsView.sizeDrawer.isOpened()) {
            this.detailsView.sizeDrawer.animateClose();
        } else if (this.detailsView.widthDrawer.isOpened()) {
            this.detailsView.widthDrawer.animateClose();
        }

        // Without size info, the banner is neither changed nor animated, so it keeps whatever text
        // and position it had.
        if (this.detailsView.productData.getSizeInfo() != null) {

            this.detailsView.sizeInfoText.setText(this.detailsView.productData.getSizeInfo());
            // The text is always updated, but the slide-in runs only while the size info is
            // not shown.
            if (!this.detailsView.sizeInfoShown) {
                this.detailsView.sizeInfoLayout.startAnimation(this.detailsView.createSlideInAnimation());
            }
        }
    }
}
