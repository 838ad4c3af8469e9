/*
 * Click handler that closes the given dialog without reporting any selection to its listener.
 */
package com.dorsano.android.widgets.datepicker;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private PickerDialog dialog;

    DismissClickListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
