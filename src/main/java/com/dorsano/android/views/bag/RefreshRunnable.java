package com.dorsano.android.views.bag;

final class RefreshRunnable implements Runnable {
    private ItemDetailsView itemView;

    RefreshRunnable(ItemDetailsView view) {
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
