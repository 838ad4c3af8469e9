package com.dorsano.android.views.bag;

import android.view.View;

final class GuestToggleClickListener implements View.OnClickListener{
  private GuestCheckOutView view;
  
  GuestToggleClickListener(final GuestCheckOutView view) {
    super();
    this.view = view;
  }
  
  @Override
  public final void onClick(View vi) {
    // Toggling fires the checkbox's own checked-change listener.
    view.diffShipCheckBox.toggle();
  }
}
