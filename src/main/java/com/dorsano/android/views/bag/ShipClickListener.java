/*
 * Ship choice in the item screen's buy dialog: it clears in-store mode, opens ShoppingBagView
 * marked with source "checkout" and the SKU and style as ints, then closes the dialog.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import unnamed.AppSession;

final class ShipClickListener implements View.OnClickListener {

    private ItemDetailsView itemView;
    /**
     * Fixed when the listener is built, so a later SKU change on the screen is not seen.
     */
    private String skuId;

    ShipClickListener(ItemDetailsView view, String sku) {
        itemView = view;
        skuId = sku;
    }

    @Override
    public final void onClick(View view) {

        // Clears instore mode, the opposite of the pickup listener.
        AppSession.getInstance().setInStore(false);
        Intent intent = new Intent(itemView, ShoppingBagView.class);
        intent.putExtra("source", "checkout");
        // skuId and styleId must be numeric strings; otherwise parseInt throws before the bag
        // opens.
        intent.putExtra("skuId", Integer.parseInt(skuId));
        intent.putExtra("styleId", Integer.parseInt(itemView.styleId));
        // NEW_TASK with MULTIPLE_TASK starts the bag in a new task on every tap, and
        // EXCLUDE_FROM_RECENTS keeps that task out of the recent apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        itemView.startActivity(intent);
        itemView.buyDialog.dismiss();
    }
}
