/*
 * Opens GuestCheckOutView for result with request code 65535, adding "InStore" under "from" when
 * the session is in-store. It then closes the checkout options dialog.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import unnamed.AppSession;

final class ShoppingBagCheckoutClickListener implements View.OnClickListener {
  private ShoppingBagView view;
  
  ShoppingBagCheckoutClickListener(final ShoppingBagView view) {
    super();
    this.view = view;
  }
  
  @Override
  public final void onClick(final View arg0) {
    // Menu to proceed with guest checkout
    Intent checkoutIntent = new Intent(view, GuestCheckOutView.class);

    if (!AppSession.getInstance().isInStore()) { 
      view.startActivityForResult(checkoutIntent, 65535);
    } else {
      checkoutIntent.putExtra("from", "InStore");
      view.startActivityForResult(checkoutIntent, 65535);
    }    

    // The dialog is closed in both cases, after the activity is started.
    view.checkoutOptionsDialog.dismiss();
  }
}
