package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

final class ShowStateDialogListener implements View.OnClickListener {
  final GuestCheckOutView view;
  final ArrayAdapter      adapter;
  
  ShowStateDialogListener(final GuestCheckOutView format, final ArrayAdapter facebook) {
    super();
    this.view = format;
    this.adapter = facebook;
  }
  
  @Override
  public final void onClick(View v) {
    // The checked row is countryIndex, the position StateChoiceClickListener2 stored on the last
    // pick.
    new AlertDialog.Builder(view)
    .setSingleChoiceItems(adapter, view.countryIndex,
                          new StateChoiceClickListener2(this))
          				.create()
          				.show();
  }
}
