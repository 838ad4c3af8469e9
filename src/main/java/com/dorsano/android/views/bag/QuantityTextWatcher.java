/*
 * Keeps a bag quantity field digits-only and copies each edited value into the bag view's
 * quantities map, under the selected item's index. beforeTextChanged saves the text, onTextChanged
 * restores it when a non-digit appears, and afterTextChanged records the value. The row comes from
 * selectedItemId, which the click and focus listeners set.
 */
package com.dorsano.android.views.bag;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import unnamed.ProductSummary;

final class QuantityTextWatcher implements TextWatcher {
  private EditText editText;
  private ShoppingBagAdapter owner;
  private String                          previousText;
  
  /**
   * <p>
   * <li>edit field to watch for changed text events</li>
   * <li>adapter that owns edit field</li>
   * </p>
   * 
   * @param adapter adapter that owns the edit field
   * @param edit content edit field
   */
  public QuantityTextWatcher(final ShoppingBagAdapter adapter, final EditText edit) {
    this.owner = adapter;
    this.editText = edit;
  }

  @Override
  public final void beforeTextChanged(final CharSequence text, 
                                  final int start, 
                                  final int count, 
                                  final int after) {
    previousText = text.toString();
  }

  @Override
  public final void onTextChanged(final CharSequence s,
                                  final int start, 
                                  final int before, 
                                  final int count) {
    if (!isNumeric((CharSequence) s)) {
      // Restoring the saved text fires the watcher callbacks again. That text passes the check as
      // long as it was digits-only.
      editText.setText(previousText);
      editText.setSelection(start);
    }
  }
  
  /** 
   * Determine if a CharSequence contains nothing but numeric digit characters.
   * @param str to check 
   * @return true if all characters are Character.isDigit
   */
  private static boolean isNumeric(final CharSequence str) {
    boolean isNumber = true;
    // An empty sequence leaves isNumber true, so a cleared field counts as numeric; "12a" gives
    // false.
    for (int index = 0; index < str.length(); index += 1) { 
      isNumber &= Character.isDigit(str.charAt(index));
    }
    return isNumber;
  }

  @Override
  public final void afterTextChanged(final Editable arg0) {
    ProductSummary item = null;

    if (owner.shoppingBagView.selectedItemId >= 0
        && owner.shoppingBagView.selectedItemId < owner.shoppingBagView.shoppingBag.getItems().size()) {
      item = (ProductSummary) owner.shoppingBagView.shoppingBag.getItems().get(owner.shoppingBagView.selectedItemId);
    } else {
      return;
    }

    int itemIndex = owner.shoppingBagView.selectedItemId;
    String currentQuantity = item.getBrand();

    String quantity = arg0.toString().trim();

    if (quantity == null) {
      return;
    }

    // Example where getBrand gives "2": typing "3" stores "3". Clearing the field stores "0" only
    // if the row already has an entry. Typing "2" again stores nothing.
    if (!quantity.equals(currentQuantity) && isNumeric(quantity)) {
      if (!"".equals(quantity) && quantity != null) {
        owner.shoppingBagView.quantities.put(itemIndex, quantity);
      } else {
        if (owner.shoppingBagView.quantities.containsKey(itemIndex)) {
          owner.shoppingBagView.quantities.put(itemIndex, "0");
        }
      }
    }
  }

}
