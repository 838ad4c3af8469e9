/*
 * Handles the different-shipping checkbox on guest checkout by showing or hiding the US shipping
 * section. Checking it also unchecks the same-address box, so the two act as alternatives.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorsano.android.R;

final class DiffShipCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private GuestCheckOutView view;
  private LinearLayout shipUsLayout;
  
  DiffShipCheckedListener(final GuestCheckOutView view) {
    super();
    this.view = view;
    // Looked up once here, so the content view must be set before this listener is built.
    shipUsLayout = (LinearLayout) view.findViewById(R.id.shipUSLayout);
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton vi, boolean isChecked) {
    if (isChecked) {
      shipUsLayout.setVisibility(View.VISIBLE);
      // Checking shows the section, unchecks sameShipCheckBox and moves focus to the city field.
      view.sameShipCheckBox.setChecked(false);

      EditText shipCityEdit = (EditText) view.findViewById(R.id.txt_EditshipCity);
      shipCityEdit.requestFocus();
    }      
    else { 
      // Unchecking only hides the section. Entered shipping fields keep their text, and the form
      // check skips them while this box is unchecked.
      shipUsLayout.setVisibility(View.GONE);
    }
  }
}
