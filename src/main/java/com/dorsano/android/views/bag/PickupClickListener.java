/*
 * Pickup choice in the item screen's buy dialog: it puts the session in in-store mode and opens
 * InstoreView with the SKU, the style id as an int and the item screen's source name.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import unnamed.AppSession;

final class PickupClickListener implements View.OnClickListener {

    private ItemDetailsView itemView;
    /**
     * Fixed when the listener is built, so a later SKU change on the screen is not seen, unlike
     * InsuredBuyClickListener.
     */
    private String skuId;

    PickupClickListener(ItemDetailsView view, String sku) {
        itemView = view;
        skuId = sku;
    }

    @Override
    public final void onClick(View view) {

        // Instore mode is set before the store view opens; the ship listener sets it back
        // to false.
        AppSession.getInstance().setInStore(true);
        Intent intent = new Intent(itemView, InstoreView.class);
        intent.putExtra("skuId", skuId);
        // styleId is a String on the item screen and must parse as an int. Otherwise
        // NumberFormatException is thrown after in-store mode is already set and before the dialog
        // closes.
        intent.putExtra("styleId", Integer.parseInt(itemView.styleId));
        intent.putExtra("from", itemView.sourceName);
        itemView.startActivity(intent);
        // The options dialog is closed only after the launch call.
        itemView.buyDialog.dismiss();
    }
}
