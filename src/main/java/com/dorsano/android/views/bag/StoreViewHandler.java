/*
 * Shows the result of a store search on StoreView. First the progress area is hidden and both
 * search buttons are re-enabled. An error set by onMessage then shows the network dialog, and an
 * empty store list disables search and shows the no-store view. A non-empty list is sorted by its
 * numeric second value and handed to populateStoreList. A null list, or null stores, ends with
 * only the buttons reset.
 */
package com.dorsano.android.views.bag;

import android.os.Message;
import android.view.View;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.MessageHandler;
import unnamed.TextTriple;

/**
 * <p>
 * <li>A Handler to process Response messages received from webservice for a particular store
 * search</li>
 * </p>
 * 
 */
public final class StoreViewHandler extends MessageHandler {

  /**
   * Set through onMessage before the message is handled; a non-null value shows only the network
   * dialog.
   */
  private String      error;
  private StoreView view;
  /**
   * Records whether any "<" was removed during the current sort. It is reset after the first store
   * gets the "<" back.
   */
  private boolean     changed = false;

  public StoreViewHandler(final StoreView store) {
    super();
    this.view = store;
  }

  @Override
  public final void handleMessage(final Message message) {
    view.progressLayout.setVisibility(View.GONE);
    view.searchButton.setEnabled(true);
    view.nearMeButton.setEnabled(true);

    if (this.error != null) {
      AppUtils.showDialogWithTitleAndCallback(view,
                                              "Please check your network settings and try again.",
                                              "Unable to reach shop.example.", null);
    } else { 
      view.storeList = AppSession.getInstance().getStoreList();
      
      if (view.storeList != null && view.storeList.getStores() != null) {
        if (view.storeList.getStores().isEmpty()) {
          view.searchButton.setEnabled(false);
          view.noStoreFoundView.setVisibility(View.VISIBLE);
        } else {
          // Exchange sort on the numeric second value, lowest first; a leading "<" is stripped first
          for (int index = 0; index < view.storeList.getStores().size() - 1; index++) {
            for (int index2 = index + 1; index2 < view.storeList.getStores().size(); index2++) {
              
              if (view.storeList.getStores().get(index2).getSecond().toString().contains("<")) {
                // The "<" is dropped, for example "<10" becomes "10".
                view.storeList.getStores().get(index2).setSecond(view.storeList.getStores().get(index2).getSecond().substring(1));
                changed = true;
              }
              if (view.storeList.getStores().get(index).getSecond().toString().contains("<")) {
                view.storeList.getStores().get(index).setSecond(view.storeList.getStores().get(index).getSecond().substring(1));
                changed = true;
              }
              // Each value must parse as an int once its "<" is gone, or parseInt throws
              // NumberFormatException. Trace for "5", "<2", "8": comparing the first two strips
              // "<2" to "2" and swaps them, giving "2", "5", "8"; the later pairs are already in
              // order.
              if (Integer.parseInt(view.storeList.getStores().get(index).getSecond().toString()) 
                  > Integer.parseInt(view.storeList.getStores().get(index2).getSecond().toString())) {
                TextTriple temp = view.storeList.getStores().get(index);
                view.storeList.getStores().set(index, view.storeList.getStores().get(index2));
                view.storeList.getStores().set(index2, temp);
              }
            }
          }
          
          if (changed) {
            // Only the first store gets "<" back, so the trace above ends with "<2", "5", "8".
            view.storeList.getStores().get(0).setSecond("<" +  view.storeList.getStores().get(0).getSecond());
            changed = false;  
          }
          
          view.populateStoreList();
        }
      }
    } 
  }

  /**
   * @param text error message
   */
  @Override
  public final void onMessage(final String text) {
    this.error = text;
  }
}
