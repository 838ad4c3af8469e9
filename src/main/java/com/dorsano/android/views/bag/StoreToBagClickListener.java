/*
 * Takes the user from the store screen to the shopping bag for in-store pickup. It marks the
 * session as in store, then opens the bag with the store screen's sku and style and this
 * listener's store id, naming the store view as the source.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import unnamed.AppSession;
import unnamed.LogLevel;

final class StoreToBagClickListener implements View.OnClickListener
{
    private StoreView storeView;

    private String storeId;

    StoreToBagClickListener(final StoreView view, final String id)
    {
        storeView = view;
        storeId = id;
    }

    @Override
    public final void onClick(final View v)
    {
        Integer.valueOf(storeView.selectedIndex).toString();
        LogLevel.DEBUG.ordinal();
        AppSession.getInstance().setInStore(true);
        final Intent intent = new Intent(storeView, ShoppingBagView.class);
        intent.putExtra("skuId", Integer.parseInt(storeView.skuId));
        intent.putExtra("styleId", storeView.styleId);
        // skuId and storeId must be decimal integer strings; otherwise parseInt throws
        // NumberFormatException before the bag opens.
        intent.putExtra("storeId", Integer.parseInt(storeId));
        intent.putExtra("source", "StoreView");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        storeView.startActivity(intent);
    }
}
