/*
 * Runnable that starts the buy flow on one ItemDetailsView through the static
 * ItemDetailsView.beginBuyFlow, passing that view's skuId.
 */
package com.dorsano.android.views.bag;

final class InsuredBuyClickListener implements Runnable {
    private ItemDetailsView itemView;

    InsuredBuyClickListener(ItemDetailsView view) {
        itemView = view;
    }

    /**
     * Reads skuId when run, not when built, so the latest SKU is used.
     */
    @Override
    public final void run() {
        ItemDetailsView.beginBuyFlow(itemView, itemView.skuId);
    }
}
