package com.dorsano.android.views.shop;

/**
 * Calls ProductDetailsView.access$7500 for the style id given at construction.
 */
final class ProductDetailsRefreshRunnable implements Runnable {
    private ProductDetailsView detailsView;
    private String styleId;

    ProductDetailsRefreshRunnable(ProductDetailsView detailsView, String styleId) {
        this.detailsView = detailsView;
        this.styleId = styleId;
    }

    @Override
    public final void run() {
        ProductDetailsView.access$7500(this.detailsView, this.styleId);
    }
}
