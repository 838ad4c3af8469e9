package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

final class ShowShipDialogListener implements View.OnClickListener {
  final GuestCheckOutView view;
  final ArrayAdapter      adapter;
  
  ShowShipDialogListener(final GuestCheckOutView format, final ArrayAdapter facebook) {
    super();
    this.view = format;
    this.adapter = facebook;
  }
  
  @Override
  public final void onClick(View v) {    
    // countryCode is passed as the checked position, so it must be a position in the adapter or -1
    // for none.
    new AlertDialog.Builder(view)
    .setSingleChoiceItems(adapter, view.countryCode,
                          new CountryDialogClickListener(this))
                          .create()
                          .show();
  }
}
