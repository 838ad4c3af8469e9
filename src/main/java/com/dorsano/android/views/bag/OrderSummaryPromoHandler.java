/*
 * Reacts to the end of a promo request on the order summary. A tagged message shows the network
 * dialog, and the code "employee" with a discount id opens PromotionView. Otherwise the session
 * status decides between reloading the summary, applying the typed code again and showing the
 * server message. The action set through setAction picks the branch taken on success.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsano.android.R;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class OrderSummaryPromoHandler extends TaggedHandler {
  final OrderSummaryView view;
  String promoCode;
  private String action;

  public OrderSummaryPromoHandler(final OrderSummaryView view) {
    this.promoCode = "";
    this.action = "";
    this.view = view;
  }

  @Override
  public final void handleMessage(final Message promoMessage) {
    // Status is read from the session: key "200" means success, and the value holds the message.
    String successMsg = AppSession.getInstance().getLastError().getValue();
    String successCode = AppSession.getInstance().getLastError().getKey();
    // The code is read again from the field on each message, so the value applied below is
    // whatever the field holds now.
    promoCode = view.promoEditText.getText().toString().trim();
    if (getTag() != null) {
      view.progressDialog.dismiss();
      AppUtils.showDialogWithTitleAndCallback(view,
          "Please check your network settings and try again.",
          "Unable to reach shop.example.", null);
    } else {
      if (promoCode.equalsIgnoreCase("employee")
          && AppSession.getInstance().getDiscountInfo() != null 
          && !AppSession.getInstance().getDiscountInfo().getId().equals("")) {

        view.progressDialog.dismiss();
        Intent employee = new Intent(view, PromotionView.class);
        view.startActivityForResult(employee, 978948);
      } else {
        if (successCode != null && successCode.equals("200")) {
          // A DELETE success on a later load reapplies the typed code with a new handler whose
          // action is "". That handler's own success then takes the non-DELETE branch, hides the
          // promo layout and reloads the summary.
          if (action.equals("DELETE")) {
            if (view.firstLoad) {
              OrderSummaryView.clearFirstLoad(view);
              view.loadOrderSummary();
            } else {
              OrderSummaryView.markPromoPending(view);
              view.applyPromoCode(promoCode, new OrderSummaryPromoHandler(view));
            }
          } else {
            OrderSummaryView.clearFirstLoad(view);
            (((FrameLayout) view.findViewById(R.id.promolayout))).setVisibility(View.GONE);
            view.loadOrderSummary();
          }
        } else {
          view.progressDialog.dismiss();
          AppUtils.showDialogWithCallback(view,
              successMsg,
              new ClearPromoRunnable(this));
        } 
      }
    }
  }

  public final void setAction(final String newAction) {
    action = newAction;
  }
}
