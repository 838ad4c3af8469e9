/*
 * Checked-change listener on the guest checkout's same-shipping box that keeps it and
 * diffShipCheckBox from both being checked.
 */
package com.dorsano.android.views.bag;

import android.widget.CompoundButton;

final class SameShipCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private GuestCheckOutView view;
  
  SameShipCheckedListener(final GuestCheckOutView view){
    super();
    this.view = view;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton vi, boolean isChecked) {
    // Checking this box unchecks diffShipCheckBox; unchecking changes nothing.
    if (isChecked) {
      // When diffShipCheckBox was checked, this fires that box's own checked-change listener with
      // false.
      view.diffShipCheckBox.setChecked(false);
    }
  }
}
