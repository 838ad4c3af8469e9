/*
 * Handles the reply to removing a promotion, reading the result code and message from the
 * session's last error entry. A tag means the request failed. On "200", the view's first-load
 * state is cleared and loadOrderSummary() runs without the progress dialog being dismissed here.
 */
package com.dorsano.android.views.bag;

import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class PromoRemovedHandler extends TaggedHandler {
  private OrderSummaryView  view;

  public PromoRemovedHandler(final OrderSummaryView view) {
    this.view = view;
  }

  @Override
  public final void handleMessage(final Message promoMessage) {

    // With a null tag, the status key must be non-null, since equals is called on it directly.
    String successMsg = AppSession.getInstance().getLastError().getValue();
    // getLastError() must not be null on every path, because both values are read before the tag
    // is checked.
    String successCode = AppSession.getInstance().getLastError().getKey();

    if (this.getTag() != null) {
      view.progressDialog.dismiss();
      // Unlike the other handlers, the tag text is not shown; a fixed network message is used.
      AppUtils.showDialogWithTitleAndCallback(view,
          "Please check your network settings and try again.",
          "Unable to reach shop.example.", null);
    } else {
      // "200" clears the promo and reloads the summary; any other code shows the label as the
      // message.
      if (successCode.equals("200")) {
        OrderSummaryView.clearFirstLoad(view);
        view.loadOrderSummary();

      } else {
        view.progressDialog.dismiss();
        AppUtils.showMessage(view, successMsg);
      }
    }
  }

}
