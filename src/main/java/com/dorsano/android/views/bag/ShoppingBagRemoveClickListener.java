package com.dorsano.android.views.bag;

import android.content.DialogInterface;

/**
 * Dialog button listener that removes the bag item at the index captured when the dialog was
 * built.
 */
final class ShoppingBagRemoveClickListener implements DialogInterface.OnClickListener {

  private ShoppingBagView view;
  private int            index;
  
  /**
   * @param view bag of which the index is specified to be removed
   * @param index index based on position of the item to remove
   */
  ShoppingBagRemoveClickListener(final ShoppingBagView view, final int index) {
    super();
    this.view = view;
    this.index = index;
  }
  
  @Override
  public final void onClick(final DialogInterface arg0, final int arg1) {
    // Done stays unclickable until ShoppingBagHandler makes it clickable again when the reply
    // arrives.
    view.doneButton.setClickable(false);
    view.removeItem(index);
  }
}
