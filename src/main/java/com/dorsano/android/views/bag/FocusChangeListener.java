/*
 * Keeps a quantity field's text when it loses focus, and marks its row as selected when it gains
 * focus. The view id must be the row position, and the view must be an EditText.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.EditText;

final class FocusChangeListener implements View.OnFocusChangeListener {

  private ShoppingBagAdapter holder;
  
  FocusChangeListener(final ShoppingBagAdapter adapter) {
    super();
    this.holder = adapter;
  }
  
  @Override
  public final void onFocusChange(final View vi, final boolean hasFocus) {
    if (!hasFocus) {
      int position = vi.getId();
      EditText quantity = (EditText) vi;

      ((EditedValue) holder.items.get(position)).value = quantity.getText().toString();
      
      // Empty text is not stored, so an earlier quantity for the row stays in the map.
      if (!"".equals(quantity.getText().toString())) {
           holder.shoppingBagView.quantities.put(position, quantity.getText().toString());
      }
    } 
    else {
      holder.shoppingBagView.selectedItemId = vi.getId();
    }
  }
}
