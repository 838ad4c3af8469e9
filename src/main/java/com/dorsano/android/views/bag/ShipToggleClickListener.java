package com.dorsano.android.views.bag;

import android.view.View;

final class ShipToggleClickListener implements View.OnClickListener {
  private GuestCheckOutView view;
  
  ShipToggleClickListener(final GuestCheckOutView format) {
    super();
    this.view = format;
  }
  
  @Override
  public final void onClick(final View vi) {
    // Toggling fires the checkbox's own checked-change listener.
    view.sameShipCheckBox.toggle();
  }
}
