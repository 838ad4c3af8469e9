/*
 * Opens a single-choice dialog of countries from the given adapter on GuestCheckOutView, with
 * countryIndex checked. CountryDialogClickListener handles a pick and reaches the view and the
 * adapter through this listener.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

final class ShowCountryDialogListener implements View.OnClickListener {
  /**
   * Package-private and final so CountryDialogClickListener can read both through this object.
   */
  final GuestCheckOutView view;
  final ArrayAdapter      adapter;
  
  ShowCountryDialogListener(final GuestCheckOutView view, final ArrayAdapter adapter) {
    super();
    this.view = view;
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View v) {    
    // countryIndex is passed as the checked position, so it must be a position in the adapter or -1
    // for none.
    new AlertDialog.Builder(view)
    .setSingleChoiceItems(adapter, view.countryIndex,
                          new CountryDialogClickListener(this))
                          .create()
                          .show();
  }
}
