/*
 * run passes the stored SKU id to the screen's startBuyFlow; creating the object does nothing by
 * itself, so the buy starts only when a caller runs it.
 */
package com.dorsano.android.views.shop;

/**
 * Starts the buy flow for the SKU id given at construction, once the shopper accepts insured delivery.
 */
final class BuyAfterInsuranceRunnable implements Runnable {
    private ProductDetailsView detailsView;
    private String skuId;

    BuyAfterInsuranceRunnable(ProductDetailsView detailsView, String skuId) {
        this.detailsView = detailsView;
        this.skuId = skuId;
    }

    @Override
    public final void run() {
        this.detailsView.startBuyFlow(this.skuId);
    }
}
