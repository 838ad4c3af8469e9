/*
 * Handles the keyboard Done action on a quantity field. It closes edit mode, then either sends the
 * changed quantities to the bag service or rebuilds the list adapter. Any other action falls
 * straight through to returning false.
 */
package com.dorsano.android.views.bag;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ProductSummary;

final class EditorActionListener implements TextView.OnEditorActionListener {

  private ShoppingBagAdapter holder;
  
  EditorActionListener(final ShoppingBagAdapter adapter) {
    super();
    this.holder = adapter;
  }
  
  @Override
  public final boolean onEditorAction(final TextView textView, 
                                      final int actionId,
                                      final KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      
      AppUtils.hideKeyboard(holder.shoppingBagView, textView);

      holder.shoppingBagView.doneButton.setVisibility(View.INVISIBLE);
      holder.shoppingBagView.checkoutButton.setVisibility(View.VISIBLE);
      holder.shoppingBagView.editButton.setText("  Edit  ");
      holder.shoppingBagView.canEdit = !holder.shoppingBagView.canEdit;
      holder.shoppingBagView.editing = false;
      
      // A fresh list is made before collecting, so the check below sees only changes found in this
      // pass.
      holder.shoppingBagView.pendingUpdates = new ArrayList<ProductSummary>();
     
      // The total must stay under 100. At 99 the changes are collected; at 100 the limit dialog is
      // shown and collectChangedQuantities is not called.
      if (100 > holder.shoppingBagView.sumQuantities()) {
        holder.shoppingBagView.collectChangedQuantities(); 
      } else {   
        holder.shoppingBagView.showCheckoutLimitDialog();
      }

      if (!holder.shoppingBagView.pendingUpdates.isEmpty()) {
        holder.shoppingBagView.shopperId = AppSession.getInstance().getShoppingBag().getShopperId();
        holder.shoppingBagView.updateBag(holder.shoppingBagView.shopperId, holder.shoppingBagView.pendingUpdates);
      } else {
        // With nothing to send, a new adapter redraws the rows from the current bag data.
        holder.shoppingBagView.itemAdapter = new ShoppingBagAdapter(holder.shoppingBagView);
        holder.shoppingBagView.itemList.setAdapter(holder.shoppingBagView.itemAdapter);
      }
    }
    
    // Returning false reports the action as not consumed.
    return false;
  }
}
