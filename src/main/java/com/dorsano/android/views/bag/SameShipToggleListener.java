/*
 * Click listener that flips the guest checkout's sameShipCheckBox, so tapping its row acts like
 * tapping the box.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class SameShipToggleListener implements View.OnClickListener {
  private GuestCheckOutView view;
  
  SameShipToggleListener(final GuestCheckOutView view) {
    super();
    this.view = view;
  }
  
  @Override
  public final void onClick(final View vi) {
    // Toggling fires the checkbox's own checked-change listener.
    view.sameShipCheckBox.toggle();
  }
}
