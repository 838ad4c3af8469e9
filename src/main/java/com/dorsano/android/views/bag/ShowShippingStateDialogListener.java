/*
 * Opens a single-choice dialog of shipping states from the given adapter on GuestCheckOutView.
 * ShippingStateClickListener handles a pick, reaching the view and the adapter through this
 * listener.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

final class ShowShippingStateDialogListener implements View.OnClickListener {
  /**
   * Package-private and final so ShippingStateClickListener can read both through this object.
   */
  final GuestCheckOutView view;
  final ArrayAdapter      adapter;
  
  ShowShippingStateDialogListener(final GuestCheckOutView view, final ArrayAdapter adapter) {
    super();
    this.view = view;
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View v) {
    // The checked row is shippingStateIndex, the position ShippingStateClickListener stored on the
    // last pick.
    new AlertDialog.Builder(view)
    .setSingleChoiceItems(adapter, view.shippingStateIndex,
                          new ShippingStateClickListener(this))
          				.create()
          				.show();
  }
}
