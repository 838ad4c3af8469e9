package com.dorsano.android.views.shop;

/**
 * Calls ProductDetailsView.access$7700 for the style id given at construction.
 */
final class ProductDetailsUpdateRunnable implements Runnable {
    private ProductDetailsView detailsView;
    private String styleId;

    ProductDetailsUpdateRunnable(ProductDetailsView detailsView, String styleId) {
        this.detailsView = detailsView;
        this.styleId = styleId;
    }

    @Override
    public final void run() {
        ProductDetailsView.access$7700(this.detailsView, this.styleId);
    }
}
