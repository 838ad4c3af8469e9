/*
 * Handles a tap in the shipping state dialog. It records the tapped row on the shipping screen and
 * looks up the state code for that row's name. Then it shows the name and closes the dialog,
 * reaching the adapter and screen through the listener that opened the dialog.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dorsano.android.R;

final class AddressStateClickListener implements DialogInterface.OnClickListener
{
    private ShippingChoiceDialogClickListener stateAdapter;

    /**
     * Keeps that listener rather than copies of its adapter and screen, so both are read at click
     * time.
     */
    AddressStateClickListener(
            final ShippingChoiceDialogClickListener listener)
    {
        stateAdapter = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // which is the index of the tapped item. It is stored, and the item label is mapped
        // through stateMap to the state code.
        stateAdapter.shippingView.stateIndex = which;
        stateAdapter.shippingView.stateCode =
                (String) stateAdapter.shippingView.stateMap.stateCodes.get(
                        stateAdapter.adapter.getItem(which));
        final TextView stateField =
                (TextView) stateAdapter.shippingView.findViewById(R.id.State_alert);
        // The chosen label is shown in the state field before the dialog closes.
        stateField.setText((CharSequence) stateAdapter.adapter.getItem(which));
        dialog.dismiss();
    }
}
