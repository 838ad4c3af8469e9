/*
 * Button listener that just dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.dorsano.android.views.yourLook;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int whatbutton) {
        dialog.dismiss();
    }
}
