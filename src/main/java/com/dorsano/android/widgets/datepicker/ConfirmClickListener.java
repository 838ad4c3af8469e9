/*
 * Confirm handler: passes the dialog's current selection to its listener, if one is set, and then
 * dismisses the dialog either way.
 */
package com.dorsano.android.widgets.datepicker;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private PickerDialog dialog;

    ConfirmClickListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDateSet(this.dialog.selection);
        }

        this.dialog.dismiss();
    }
}
