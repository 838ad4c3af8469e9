/*
 * Lets a tap on the row around the different-shipping checkbox flip that box. The tapped view
 * itself is ignored.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class DiffShipToggleListener implements View.OnClickListener{
  private GuestCheckOutView view;
  
  DiffShipToggleListener(final GuestCheckOutView view) {
    super();
    this.view = view;
  }
  
  @Override
  public final void onClick(View vi) {
    // Toggling fires the checkbox's own checked-change listener.
    view.diffShipCheckBox.toggle();
  }
}
