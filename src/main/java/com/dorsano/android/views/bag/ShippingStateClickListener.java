/*
 * Pick handler of the shipping state dialog that ShowShippingStateDialogListener opens. It records
 * the chosen position, label and state code on GuestCheckOutView, shows the label and closes the
 * dialog. It reaches the view and the adapter through that listener.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dorsano.android.R;

final class ShippingStateClickListener implements DialogInterface.OnClickListener {
  private ShowShippingStateDialogListener host;
  
  ShippingStateClickListener(final ShowShippingStateDialogListener listener) {
    super();
    this.host = listener;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int selectedItem) {
    // shippingStateIndex is the checked row that ShowShippingStateDialogListener passes when the
    // dialog is reopened.
    host.view.shippingStateIndex = selectedItem;
    host.view.shippingStateName = (String) host.adapter.getItem(selectedItem);
    // The label picked is stored as shippingStateName and shown in StateShip_alert; its code from
    // stateMap becomes shippingState.
    host.view.shippingState = (String) host.view.stateMap.stateCodes.get(host.adapter.getItem(selectedItem));

    TextView vi = (TextView) host.view.findViewById(R.id.StateShip_alert);
    vi.setText((CharSequence) host.adapter.getItem(selectedItem));
    // The dialog is dismissed after every pick, so one tap both selects and closes.
    dialog.dismiss();
  }
}
