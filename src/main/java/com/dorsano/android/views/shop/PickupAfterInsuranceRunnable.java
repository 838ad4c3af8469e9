/*
 * Stores a details screen and a SKU id at construction; run then calls that screen's
 * openInstorePickup with the stored id, with no checks on either value.
 */
package com.dorsano.android.views.shop;

/**
 * Opens the in-store pickup for the SKU id given at construction, once the shopper accepts insured
 * delivery.
 */
final class PickupAfterInsuranceRunnable implements Runnable {
    private ProductDetailsView detailsView;
    private String skuId;

    PickupAfterInsuranceRunnable(ProductDetailsView detailsView, String skuId) {
        this.detailsView = detailsView;
        this.skuId = skuId;
    }

    @Override
    public final void run() {
        this.detailsView.openInstorePickup(this.skuId);
    }
}
