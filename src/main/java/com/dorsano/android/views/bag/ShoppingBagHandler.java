/*
 * Reloads the bag view after a bag reply: the bag and a fresh quantities map come from the
 * session, the rows are redrawn, and pending work is finished. A one-shot refresh set by
 * requestRefresh leaves edit mode. A message with what 5 while refreshing shows the limit dialog.
 * A checkout in progress goes ahead once the bag allows checkout.
 */
package com.dorsano.android.views.bag;

import android.os.Message;
import android.view.View;

import java.util.HashMap;

import unnamed.AppSession;
import unnamed.MessageHandler;

/**
 * Handles the shopping bag reply: reloads the quantities and refreshes the bag view.
 */
public final class ShoppingBagHandler extends MessageHandler {
  private ShoppingBagView bagView;
  private boolean refreshRequested;
  
  public ShoppingBagHandler(final ShoppingBagView view) {
    super();
    this.bagView = view;
  }

  @Override
  public final void handleMessage(final Message message) {
    bagView.shoppingBag = AppSession.getInstance().getShoppingBag();
    bagView.quantities = new HashMap<Integer,String>();
    
    if (bagView.shoppingBag != null && !bagView.shoppingBag.getItems().isEmpty()) {
      bagView.quantities = new HashMap();
      bagView.initQuantities();
    }

    // These are re-enabled here because other code, such as ShoppingBagRemoveClickListener,
    // disables done before a request.
    bagView.editButton.setClickable(true);
    bagView.doneButton.setClickable(true);

    // A requested refresh leaves edit mode once, on the next message.
    if (refreshRequested) {
      refreshRequested = false;
      bagView.doneButton.setVisibility(View.INVISIBLE);
      bagView.checkoutButton.setVisibility(View.VISIBLE);
      bagView.editButton.setText("  Edit  ");
      bagView.canEdit = !bagView.canEdit;
      bagView.editing = false;
    }
    
    bagView.refreshBag();
    
    // Only a message with what 5 clears refreshing; any other message leaves it set.
    if (bagView.refreshing && message.what == 5) { 
      bagView.refreshing = false;
      bagView.showCheckoutLimitDialog();
    }

    if (bagView.checkoutInProgress) {
      bagView.checkoutButton.setEnabled(true);
      bagView.checkoutButton.setClickable(true);    
      
      // shoppingBag must not be null here. If checkout is not allowed, checkoutInProgress stays
      // true and the next reply checks again.
      if (bagView.shoppingBag.isCheckoutAllowed()) { 
        bagView.checkoutInProgress = false;
        bagView.checkoutButton.setEnabled(true);
        AppSession.getInstance().getPromotion().setEnabled(false);
        AppSession.getInstance().setSignedIn(bagView.loggedIn);
        if (bagView.loggedIn) { 
          bagView.showLoadingDialog();
        } else {
          bagView.showCheckoutOptions();
        }
      } 
    }
  }

  @Override
  public final void onMessage(final String response) {
  }

  public final void requestRefresh() {
    this.refreshRequested = true;
  }
}
