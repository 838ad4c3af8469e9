/*
 * Shows product reviews from the shared AppSession on a ProductReviewView when a message arrives.
 * The first response that yields pages also sets the total count label and pageCount. A missing
 * response or a missing item list hides the list and shows the no-data view instead.
 */
package com.dorsano.android.views.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import unnamed.AppSession;
import unnamed.LogLevel;

public final class ProductReviewHandler extends Handler {
    private ProductReviewView reviewView;

    public ProductReviewHandler(final ProductReviewView view) {
        reviewView = view;
    }

    @Override
	public final void handleMessage(final Message msg) {
        // The response is read from the session on every message, not from msg, and is stored on
        // the view before anything else.
        reviewView.reviewResponse = AppSession.getInstance().getReviewResponse();

        reviewView.loadingLayout.setVisibility(View.GONE);
        if (reviewView.reviewResponse != null) {
            reviewView.reviews = reviewView.reviewResponse.getItems();

            // Zero pages means the count has not been computed yet, so this block runs only until
            // a response yields at least one page.
            if (reviewView.pageCount == 0) {
                reviewView.totalReviews = reviewView.reviewResponse.getItemCount();
                String reviewStr = "";
                // Totals of 0 and 1 both use the singular, so 1 shows "1 Review" and 0 shows "0
                // Review".
                if (reviewView.totalReviews > 1) {
                    reviewStr = " Reviews";
                } else {
                    reviewStr = " Review";
                }

                reviewView.reviewCountView.setText(String.valueOf(reviewView.totalReviews) + reviewStr);
                // Pages of 20, rounded up: 45 reviews give 2 + 1 = 3 pages, and 40 give 2. A total
                // of 0 leaves pageCount at 0.
                reviewView.pageCount = (int) (reviewView.totalReviews / 20);
                if ((reviewView.totalReviews % 20) != 0) {
                    reviewView.pageCount++;
                    String msg2 = "Total Number Of Pages: " + reviewView.pageCount;
                    LogLevel.DEBUG.ordinal();
                }
            }

            // Reviews are shown whenever the item list is present, even when it is empty.
            if (reviewView.reviews != null) {
                String msg1 = "Current Page Number: " + reviewView.page;
                LogLevel.DEBUG.ordinal();
                String msg2 = "Actual <Reviews>: " + reviewView.reviews.size();
                LogLevel.DEBUG.ordinal();
                reviewView.showReviews();
            } else {
                reviewView.getListView().setVisibility(View.GONE);
                reviewView.noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            // The no-data view appears both for a null response and for a response with no item
            // list.
            reviewView.getListView().setVisibility(View.GONE);
            reviewView.noDataView.setVisibility(View.VISIBLE);
        }
    }

}
