package com.dorsano.android.views.bag;

/**
 * Lets openInstore() run wherever a Runnable is accepted.
 */
final class ItemDetailsRefreshRunnable implements Runnable
{
    private ItemDetailsView itemDetailsView;

    ItemDetailsRefreshRunnable(final ItemDetailsView view)
    {
        itemDetailsView = view;
    }

    @Override
    public final void run()
    {
        itemDetailsView.openInstore();
    }
}
