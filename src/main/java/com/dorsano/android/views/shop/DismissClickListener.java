/*
 * Dialog button listener that dismisses its dialog; unlike cancel, this does not fire the cancel
 * listener.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
