package com.dorsano.android.views.bag;

import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

/**
 * <p>
 * <li>A Handler that reloads the order summary once the request reports success</li>
 * </p>
 * 
 */
public final class OrderSummaryRefreshHandler extends TaggedHandler {

  private OrderSummaryView view;

  /**
   * Constructor
   * 
   * @param view order summary to reload
   */
  public OrderSummaryRefreshHandler(final OrderSummaryView view) {
    super();
    this.view = view;
  }

  @Override
  public final void handleMessage(final Message message) {
    String successMsg = AppSession.getInstance().getCheckoutStatus().getMessage();

    // Only the message "Success", in any case, reloads; any other message, including null, shows the
    // network dialog.
    if (successMsg != null && successMsg.equalsIgnoreCase("Success")) { 
      view.loadOrderSummary();
    } else {
      view.progressDialog.dismiss();
      AppUtils.showDialogWithTitleAndCallback(view,
          "Please check your network settings and try again.",
          "Unable to reach shop.example.", null);
    }
  }

}
