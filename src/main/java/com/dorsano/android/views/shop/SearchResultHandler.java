package com.dorsano.android.views.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import unnamed.AppSession;

/**
 * Receives the search's completion message on the looper it was built on, ends the list screen's
 * loading state, then copies the session's search result, product list and total into that screen
 * and turns the total into a page count. setErrorMessage must be called before the message is
 * sent; nothing here clears the error, so once it is set, the result is skipped for every later
 * message too.
 */
public final class SearchResultHandler extends Handler {

    private String errorMessage;

    private ProductListView productListView;

    public SearchResultHandler(final ProductListView productListView) {

        this.productListView = productListView;
    }

    @Override
    public final void handleMessage(final Message msg) {

        // The grid and loading view flip before the error check, so a failed search also ends the
        // loading view.
        this.productListView.productGrid.setVisibility(View.VISIBLE);
        this.productListView.loadingDialog.setVisibility(View.GONE);

        // The session's product result is read only while no error has been set.
        if (this.errorMessage == null) {
            this.productListView.searchResult = AppSession.getInstance().getSearchResult();

            this.productListView.products = this.productListView.searchResult.getProducts();

            this.productListView.totalCount = "0";
            this.productListView.totalCount = this.productListView.searchResult.getTotalCount();

            // A total of "0" leaves products loaded but shows no page and keeps pageCount
            // unchanged.
            if (!this.productListView.totalCount.equals("0")) {

                // 18 products per page
                this.productListView.pageCount = Integer.parseInt(this.productListView.totalCount);
                // A partial last page adds one, e.g. 37 products give 37 / 18 = 2, plus 1, so 3
                // pages.
                if (this.productListView.pageCount % 18 > 0) {
                    this.productListView.pageCount = (this.productListView.pageCount / 18) + 1;
                } else {
                    // An exact multiple adds no page, e.g. 36 products give 2 pages.
                    this.productListView.pageCount = this.productListView.pageCount / 18;
                }
                this.productListView.showPage();
            }
        }
    }

    public final void setErrorMessage(String errorMessage) {

        this.errorMessage = errorMessage;
    }
}
