package com.dorsano.android.views.shop;

/**
 * Opens the in-store pickup for the SKU id given at construction.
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
        this.detailsView.openInstorePickup(this.styleId);
    }
}
