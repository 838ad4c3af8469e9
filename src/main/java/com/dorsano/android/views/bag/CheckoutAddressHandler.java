/*
 * Handles the reply to the shopping bag's checkout-info request. An error tag shows an alert.
 * Otherwise the next screen depends on whether the session's checkout info already has addresses:
 * with saved addresses the order summary opens, and with none, guest checkout opens.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class CheckoutAddressHandler extends TaggedHandler
{
    private ShoppingBagView shoppingBagView;

    public CheckoutAddressHandler(final ShoppingBagView view)
    {
        shoppingBagView = view;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        final Intent intent;
        // A tag marks a failed request. Only this branch dismisses the progress dialog, and the
        // tag is the alert text.
        if (getTag() != null) {
                shoppingBagView.progressDialog.dismiss();
                AppUtils.showTitledAlert("Unable to reach Dorsano.com.", getTag(), shoppingBagView);
        } else if (!AppSession.getInstance().getCheckoutInfo().getAddresses().isEmpty()) {
            intent = new Intent(shoppingBagView, OrderSummaryView.class);
            // All three launches use request code 65535, which is the value the result comes back
            // with.
            shoppingBagView.startActivityForResult(intent, 65535);
        } else {
            intent = new Intent(shoppingBagView, GuestCheckOutView.class);
            // In-store sessions tell guest checkout they came from "InStore".
            if (!AppSession.getInstance().isInStore()) {
                shoppingBagView.startActivityForResult(intent, 65535);
            } else {
                intent.putExtra("from", "InStore");
                shoppingBagView.startActivityForResult(intent, 65535);
            }
        }
    }
}
