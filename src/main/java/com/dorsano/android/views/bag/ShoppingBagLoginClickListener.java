/*
 * Opens LoginView for result with request code 10, marked as part of checkout and carrying the bag
 * view's sku, style, store and source. It then closes the checkout options dialog.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.views.account.LoginView;

final class ShoppingBagLoginClickListener implements View.OnClickListener {
  private ShoppingBagView view;
  
  ShoppingBagLoginClickListener(final ShoppingBagView view) {
    super();
    this.view = view;
  }
  
  @Override
  public final void onClick(final View arg0) {
    Intent loginMenu = new Intent(view, LoginView.class);
    loginMenu.putExtra("checkout", true);
    loginMenu.putExtra("skuId", view.skuId);
    loginMenu.putExtra("styleId", view.styleId);
    loginMenu.putExtra("storeId", view.storeId);
    loginMenu.putExtra("fromMenu", view.source);

    view.startActivityForResult(loginMenu, 10);
    view.checkoutOptionsDialog.dismiss();
  }
}
