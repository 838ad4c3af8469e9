/*
 * Handles the reply to a payment submission on PaymentView, reading the checkout status and
 * promotion from the session. With the gift box checked, success needs status "200" and a
 * promotion code. Without it, status "200" either finishes the view or, for an employee account
 * paying with a card outside the four Dorsano card spellings, first sends a DELETE promo request.
 * Status "500" shows a fixed error dialog, and any other status shows a message.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CheckoutStatus;
import unnamed.Promotion;
import unnamed.PromoRequest;
import unnamed.TaggedHandler;

public final class PaymentViewHandler extends TaggedHandler {
  private PaymentView view;

  public PaymentViewHandler(final PaymentView form) {
    super();
    this.view = form;
  }

  @Override
  public final void handleMessage(final Message message) {
    // A tag means the request failed, and its text is shown as the dialog message.
    if (getTag() != null) {
      this.view.loadingDialog.dismiss();
      AppUtils.showDialogWithTitleAndCallback(view, this.getTag(),
          "Unable to reach shop.example.", null);
    } else {  
      
      CheckoutStatus payDetail = AppSession.getInstance().getCheckoutStatus();
      Promotion promoDetail = AppSession.getInstance().getPromotion();
                       
      if (view.giftCheckBox.isChecked()) {
        if (payDetail.getStatus().equalsIgnoreCase("200") && promoDetail.getCode() != null) {
          view.setResult(Activity.RESULT_OK);
          view.finish();
        } else if (payDetail.getStatus().equalsIgnoreCase("500")) {
          view.loadingDialog.dismiss();
          AppUtils.showDialogWithTitleAndCallback(view, 
              "We're sorry, but we are unable to complete your request.",
              "Unexpected Error", null);
        } else {
          view.loadingDialog.dismiss();
          // The promotion description takes precedence over the payment message when it is present.
          if (promoDetail.getDescription() == null) {
            AppUtils.showMessage(view, payDetail.getMessage());
          } else {
            AppUtils.showMessage(view, promoDetail.getDescription());
          }
        }
      } else     
      if (payDetail.getStatus().equalsIgnoreCase("200")) { 
        
        // The account check is case-sensitive, while card names match in any case. So
        // "dorsanovisa" counts as a Dorsano card, but "Dorsano-Visa" does not.
        if (AppSession.getInstance().getAccount().getAccountType().contains("employee") 
            && !view.cardType.equalsIgnoreCase("DorsanoCard") 
            && !view.cardType.equalsIgnoreCase("Dorsano Card")
            && !view.cardType.equalsIgnoreCase("DorsanoVisa")
            && !view.cardType.equalsIgnoreCase("Dorsano Visa")) {
          // The loading dialog is not dismissed on this path. PaymentResultHandler receives the
          // outcome of this DELETE request, which is sent with an empty code.
          PaymentResultHandler finishPayment = new PaymentResultHandler(view);
          PromoRequest request = new PromoRequest("", finishPayment, view);
          request.setAction("DELETE");
          request.execute();
        } else {
          view.setResult(Activity.RESULT_OK);
          view.finish();
        }
      } else if (payDetail.getStatus().equalsIgnoreCase("500")) {
        view.loadingDialog.dismiss();
        AppUtils.showDialogWithTitleAndCallback(view,
            "We're sorry, but we are unable to complete your request.",
            "Unexpected Error", null);
      } else {
        view.loadingDialog.dismiss();
        AppUtils.showMessage(view, payDetail.getMessage());
      }
    }
  }
}
