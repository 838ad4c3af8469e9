/*
 * Opens a single-choice dialog of billing states from the given adapter on GuestCheckOutView, with
 * billingStateIndex checked. BillingStateClickListener handles a pick and reaches the view and the
 * adapter through this listener.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

final class ShowBillingStateDialogListener implements View.OnClickListener {
  /**
   * Package-private and final so BillingStateClickListener can read both through this object.
   */
  final GuestCheckOutView view;
  final ArrayAdapter      adapter;
  
  ShowBillingStateDialogListener(final GuestCheckOutView view, final ArrayAdapter adapter) {
    super();
    this.view = view;
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View vi) {
    // billingStateIndex is passed as the checked position, so it must be a position in the adapter
    // or -1 for none.
    new AlertDialog.Builder(view)
    .setSingleChoiceItems(adapter, view.billingStateIndex,
                          new BillingStateClickListener(this))
                          .create()
                          .show();
  }
}
