/*
 * Applies a finished product-category load to ProductListView on the UI thread. A caller may set
 * an error text first. handleMessage always shows the grid and hides the loader. Only when no
 * error is set does it copy the session's products and total count into the view, turn the count
 * into pages of 18 and show the page.
 */
package com.dorsano.android.views.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import unnamed.AppSession;

public final class CategoryResultHandler extends Handler {
    /**
     * This field is never cleared here, so once set, every later message skips the product update.
     */
    private String errorMessage;

    private ProductListView productListView;

    public CategoryResultHandler(final ProductListView view) {
        productListView = view;
    }

    @Override
	public final void handleMessage(final Message msg) {

        productListView.productGrid.setVisibility(View.VISIBLE);
        productListView.loadingDialog.setVisibility(View.GONE);

        if (errorMessage == null) {
            productListView.pageItems = AppSession.getInstance().getProductListResponse().getProducts();
            // update the displayed products
            productListView.products = productListView.pageItems;
            productListView.totalCount = "0";

            // The total product count comes as a string. "0" skips paging, and
            // any other value must parse as an int or parseInt throws.
            productListView.totalCount = AppSession.getInstance().getProductListResponse().getTotalCount();

            if (!"0".equals(productListView.totalCount)) {
                productListView.pageCount = Integer.parseInt(productListView.totalCount);
                // 18 products per page
                if(productListView.pageCount % 18 > 0){
                    productListView.pageCount = (productListView.pageCount / 18) + 1;
                } else {
                    productListView.pageCount = productListView.pageCount / 18;
                }
                productListView.showPage();
            }
        }
    }

    public final void setErrorMessage(final String errorMsg) {
        this.errorMessage = errorMsg;
    }

}
