package com.dorsano.android.views.bag;

final class RefreshRunnable implements Runnable {
    private ItemDetailsView itemView;

    RefreshRunnable(ItemDetailsView view) {
        itemView = view;
    }

    /**
     * Reads refreshAction when run, not when built, so the latest action is used.
     */
    @Override
    public final void run() {
        itemView.refreshItem(itemView.refreshAction);
    }
}
