/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
