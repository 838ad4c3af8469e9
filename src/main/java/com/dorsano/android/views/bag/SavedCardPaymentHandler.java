/*
 * Handles the reply to a payment submission on PaymentView, reading the outcome from the session's
 * checkout status and promotion. When both gift card fields hold text, success needs status "200"
 * and a promotion code; without them, "200" alone succeeds. Success returns RESULT_OK and closes
 * the screen. The exception is an employee account not paying with a listed store card, which
 * first sends a promotion DELETE whose reply goes to PaymentResultHandler. Status "500" and other
 * failures dismiss the loading dialog and show an error dialog.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.PromoRequest;
import unnamed.CheckoutStatus;
import unnamed.Promotion;
import unnamed.TaggedHandler;

/**
 * Handles the payment reply. A non-null tag marks a failed request and is itself shown as the
 * dialog message.
 */
public final class SavedCardPaymentHandler extends TaggedHandler {

    /**
     * Owns the loading dialog, the gift card fields and cardType that the branches below read.
     */
    private PaymentView paymentView;

    public SavedCardPaymentHandler(PaymentView view) {

        paymentView = view;
    }


    @Override
    public final void handleMessage(Message message)
    {
        if (getTag() != null) {

            paymentView.loadingDialog.dismiss();
            AppUtils.showDialogWithTitleAndCallback(paymentView, getTag(), "Unable to reach larkspur.example.", null);

        } else {

            // Without a tag, the status is read on every path, so getCheckoutStatus() and
            // getStatus() must not be null. The promotion is used only in the gift card branch.
            CheckoutStatus productDetails = AppSession.getInstance().getCheckoutStatus();
            Promotion promotion = AppSession.getInstance().getPromotion();

            // Both gift card fields filled means a gift card or note was applied; status "200"
            // with a promotion code is success.
            if (!paymentView.giftNumberField.getText().toString().equalsIgnoreCase("")
                    && !paymentView.accessNumberField.getText().toString().equalsIgnoreCase("")) {

                // Because of &&, getCode() is read only when the status is "200". For example,
                // "200" with a null code falls to the last else and shows the invalid card dialog,
                // not the "500" one.
                if (productDetails.getStatus().equalsIgnoreCase("200") && promotion.getCode() != null) {

                    // RESULT_OK is handed back to the caller before the screen closes.
                    paymentView.setResult(Activity.RESULT_OK);
                    paymentView.finish();

                } else if (productDetails.getStatus().equalsIgnoreCase("500")) {

                    paymentView.loadingDialog.dismiss();
                    AppUtils.showDialogWithTitleAndCallback(paymentView, "We're sorry, but we are unable to complete your request.", "Unexpected Error", null);

                } else {

                    paymentView.loadingDialog.dismiss();
                    AppUtils.showDialogWithTitleAndCallback(paymentView, "The gift card/Larkspur Note information you entered is not valid.", "Please check your card or note and try again", null);
                }

            } else if (productDetails.getStatus().equalsIgnoreCase("200")) {

                // Users without the "employee" role, or paying with a listed store card in either
                // spelling, finish at once; other employees first send a DELETE promo request.
                if (!AppSession.getInstance().getAccount().getAccountType().contains("employee") ||
                        paymentView.cardType.equalsIgnoreCase("DorsanoCard") ||
                        paymentView.cardType.equalsIgnoreCase("Dorsano Card") ||
                        paymentView.cardType.equalsIgnoreCase("DorsanoVisa") ||
                        paymentView.cardType.equalsIgnoreCase("Dorsano Visa")) {

                    paymentView.setResult(Activity.RESULT_OK);
                    paymentView.finish();

                } else {

                    // What happens after the DELETE is decided by the result handler, not here.
                    PaymentResultHandler paymentResultHandler = new PaymentResultHandler(paymentView);
                    // The loading dialog is not dismissed here, so it stays up while the DELETE
                    // request runs.
                    PromoRequest promoRequest = new PromoRequest("", paymentResultHandler, paymentView);
                    promoRequest.setAction("DELETE");
                    promoRequest.execute();

                }

            } else if (productDetails.getStatus().equalsIgnoreCase("500")) {

                paymentView.loadingDialog.dismiss();
                AppUtils.showDialogWithTitleAndCallback(paymentView, "We're sorry, but we are unable to complete your request.", "Unexpected Error", null);

            } else {

                paymentView.loadingDialog.dismiss();
                AppUtils.showDialogWithTitleAndCallback(paymentView, "Please check your network settings and try again.", "Unable to reach larkspur.example.", null);
            }

        }
    }
}
