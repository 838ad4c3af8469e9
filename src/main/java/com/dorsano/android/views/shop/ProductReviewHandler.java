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
        reviewView.reviewLoader = AppSession.getInstance().getReviewResponse();

        reviewView.loadingLayout.setVisibility(View.GONE);
        if (reviewView.reviewLoader != null) {
            reviewView.reviews = reviewView.reviewLoader.getItems();

            // reviewCount holds the page count. Zero means it has not been computed yet, so this
            // block runs only until a response yields at least one page.
            if (reviewView.reviewCount == 0) {
                reviewView.loadTime = reviewView.reviewLoader.getItemCount();
                String reviewStr = "";
                // A total of 0 or 1 gets the singular label.
                if (reviewView.loadTime > 1) {
                    reviewStr = " Reviews";
                } else {
                    reviewStr = " Review";
                }

                reviewView.reviewCountView.setText(String.valueOf(reviewView.loadTime) + reviewStr);
                // Pages of 20, rounded up: 45 reviews give 2 + 1 = 3 pages, and 40 give 2. A total
                // of 0 leaves reviewCount at 0.
                reviewView.reviewCount = (int) (reviewView.loadTime / 20);
                if ((reviewView.loadTime % 20) != 0) {
                    reviewView.reviewCount++;
                    String msg2 = "Total Number Of Pages: " + reviewView.reviewCount;
                    LogLevel.DEBUG.ordinal();
                }
            }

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
            reviewView.getListView().setVisibility(View.GONE);
            reviewView.noDataView.setVisibility(View.VISIBLE);
        }
    }

}
