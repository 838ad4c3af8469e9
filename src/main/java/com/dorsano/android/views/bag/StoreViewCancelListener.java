/*
 * Cancels the dialog and turns the store screen's near-me button back on.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;

final class StoreViewCancelListener implements DialogInterface.OnClickListener
{
    private StoreView storeView;

    StoreViewCancelListener(final StoreView view)
    {
        storeView = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.cancel();
        storeView.nearMeButton.setEnabled(true);
    }
}
