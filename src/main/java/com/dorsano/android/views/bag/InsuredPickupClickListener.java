/*
 * Holds one ItemDetailsView and forwards every run to it.
 */
package com.dorsano.android.views.bag;

/**
 * Lets openInstore() run wherever a Runnable is accepted.
 */
final class InsuredPickupClickListener implements Runnable
{
    private ItemDetailsView itemDetailsView;

    InsuredPickupClickListener(final ItemDetailsView view)
    {
        itemDetailsView = view;
    }

    @Override
    public final void run()
    {
        itemDetailsView.openInstore();
    }
}
