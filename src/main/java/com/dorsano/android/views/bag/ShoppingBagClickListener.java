package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import unnamed.AppSession;

final class ShoppingBagClickListener implements View.OnClickListener {

    private ItemDetailsView itemView;
    private String skuId;

    ShoppingBagClickListener(ItemDetailsView view, String sku) {
        itemView = view;
        skuId = sku;
    }

    @Override
    public final void onClick(View view) {

        // Clears instore mode, the opposite of the instore listener.
        AppSession.getInstance().setInStore(false);
        Intent intent = new Intent(itemView, ShoppingBagView.class);
        intent.putExtra("source", "checkout");
        // skuId and styleId must be numeric strings; otherwise parseInt throws before the bag
        // opens.
        intent.putExtra("skuId", Integer.parseInt(skuId));
        intent.putExtra("styleId", Integer.parseInt(itemView.styleId));
        intent.setFlags(0x18800000);
        itemView.startActivity(intent);
        itemView.buyDialog.dismiss();
    }
}
