/*
 * Handles the reply to an order submission, reading the outcome from the session's checkout status
 * instead of from the message. With no tag and an order number, it clears the checkout order id
 * and opens OrderCompleteView for a result. A tag is a failed request, shown as a dialog.
 * Otherwise status "500" gets a fixed apology and any other status shows the server's message.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

/**
 * Handles the order submit reply; the progress dialog is dismissed first on every path.
 */
public final class OrderSubmitHandler extends TaggedHandler {

    private OrderSummaryView orderSummaryView;

    public OrderSubmitHandler(OrderSummaryView view) {
        this.orderSummaryView = view;
    }


    @Override
    public final void handleMessage(Message message) {
        orderSummaryView.progressDialog.dismiss();
        // This runs before the tag is checked, so the checkout status must exist even on failure.
        // getOrderNumber() must not be null whenever the tag is null.
        String orderNumber = AppSession.getInstance().getCheckoutStatus().getOrderNumber();

        // Success needs no tag and a non-empty order number; the checkout order id is cleared before
        // the completion screen opens.
        if (getTag() == null && !orderNumber.equalsIgnoreCase("")) {

            // Cleared so the submitted order is no longer the session's checkout order once the
            // completion screen shows.
            AppSession.getInstance().setCheckoutOrderId("");

            Intent intent = new Intent(orderSummaryView, OrderCompleteView.class);
            // 978947 is the request code the OrderCompleteView result comes back with.
            orderSummaryView.startActivityForResult(intent, 978947);

        } else if (getTag() != null) {

            AppUtils.showDialogWithTitleAndCallback(orderSummaryView, getTag(), "Unable to reach Dorsano.com.", null);

        } else if (AppSession.getInstance().getCheckoutStatus().getStatus().equals("500")) {

            AppUtils.showMessage(orderSummaryView, "We're sorry, but we are unable to complete your request.");

        } else {

            // Any other reply shows the checkout status message.
            AppUtils.showMessage(orderSummaryView, AppSession.getInstance().getCheckoutStatus().getMessage());

        }

    }
}
