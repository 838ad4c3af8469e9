/*
 * Sends the chosen SKU to the shopping bag for online checkout. It clears the in-store flag,
 * starts the bag with source "checkout" and the SKU and style ids as ints, then dismisses the buy
 * dialog.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.views.bag.ShoppingBagView;

import unnamed.AppSession;

final class ShoppingBagCheckoutListener implements View.OnClickListener {
    private String skuId;
    private ProductDetailsView detailsView;

    ShoppingBagCheckoutListener(ProductDetailsView detailsView, String skuId) {
        this.detailsView = detailsView;
        this.skuId = skuId;
    }

    @Override
    public final void onClick(View view) {
        AppSession.getInstance().setInStore(false);
        Intent intent = new Intent(this.detailsView, ShoppingBagView.class);
        intent.putExtra("source", "checkout");
        // Both ids must be decimal numbers, because they are parsed into int extras.
        intent.putExtra("skuId", Integer.parseInt(this.skuId));
        intent.putExtra("styleId", Integer.parseInt(this.detailsView.styleId));
        // These flags open the bag in a new task, even when one already exists, and keep it out of
        // the recent apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.detailsView.startActivity(intent);
        this.detailsView.buyDialog.dismiss();
    }
}
