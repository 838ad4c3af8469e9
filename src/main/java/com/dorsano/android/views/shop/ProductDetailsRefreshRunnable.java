package com.dorsano.android.views.shop;

/**
 * Starts the buy flow for the SKU id given at construction.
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
        this.detailsView.startBuyFlow(this.styleId);
    }
}
