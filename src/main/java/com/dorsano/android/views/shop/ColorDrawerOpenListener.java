/*
 * Reacts to the color drawer opening on ProductDetailsView: it hides the color row, shrinks the
 * handle, sets the banner padding and opposite slider from groupDrawerOpen, closes one other open
 * drawer and slides the banner in or out. ColorDrawerCloseListener undoes the row and handle
 * changes.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.widget.SlidingDrawer;

import com.dorsano.android.R;

final class ColorDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private ProductDetailsView detailsView;

    ColorDrawerOpenListener(final ProductDetailsView view) {
        detailsView = view;
    }

    @Override
    public final void onDrawerOpened() {

        detailsView.colorLayout.setVisibility(View.GONE);
        detailsView.colorHandleLayout.setBackgroundResource(R.drawable.selection_bar_handle_small);

        // groupDrawerOpen is a flag kept on the view, separate from the groupDrawer.isOpened()
        // check below.
        if (detailsView.groupDrawerOpen) {
            // The three size-info paddings are set by ProductDetailsHandler from the device width
            // after each successful load.
            detailsView.sizeInfoParentLayout.setPadding(0, detailsView.sizeInfoTopPadding, detailsView.sizeInfoSmallRightPadding, 0);
            // With more than three color options, the opposite slider is hidden while the group
            // drawer is open.
            if (detailsView.colorOptions.size() > 3) {

                detailsView.oppositeSliderLayout.setVisibility(View.GONE);
            } else {

                detailsView.oppositeSliderLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // When the group drawer is not open, the slider always shows and the banner gets the
            // large right padding.
            detailsView.oppositeSliderLayout.setVisibility(View.VISIBLE);

            detailsView.sizeInfoParentLayout.setPadding(0, detailsView.sizeInfoTopPadding, detailsView.sizeInfoLargeRightPadding, 0);
        }

        // Closes at most one other drawer per call, checked in the order group, size, width.
        if (detailsView.groupDrawer.isOpened()) {
            detailsView.groupDrawer.animateClose();
        } else if (detailsView.sizeDrawer.isOpened()) {
            detailsView.sizeDrawer.animateClose();
        } else if (detailsView.widthDrawer.isOpened()) {
            detailsView.widthDrawer.animateClose();
        }

        // A selected color's name goes into the banner, which slides in only if it is not already
        // shown. With no color, a shown banner slides out.
        if (detailsView.selectedColor != null) {
            // The banner text is replaced even when the banner is already shown, so switching
            // colors updates it in place.
            detailsView.sizeInfoText.setText(detailsView.selectedColor);
            if (!detailsView.sizeInfoShown) {
                detailsView.sizeInfoLayout.startAnimation(detailsView.createSlideInAnimation());
            }
        } else {
            if (detailsView.sizeInfoShown) {
                detailsView.sizeInfoLayout.startAnimation(detailsView.createSlideOutAnimation());
            }
        }
    }
}
