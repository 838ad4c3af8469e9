/*
 * Decides where the login screen goes once a sign-in step reports back, keyed on the handler's
 * tag. With no tag, a shopper with an empty id is sent to guest checkout, marked as coming from
 * the shopping bag, and any other shopper goes to the order summary; the login screen then closes.
 * A non-null tag is shown as the text of an alert, and the screen stays open.
 */
package com.dorsano.android.views.account;

import android.content.Intent;
import android.os.Message;

import com.dorsano.android.views.bag.GuestCheckOutView;
import com.dorsano.android.views.bag.OrderSummaryView;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class PostLoginNavigationHandler extends TaggedHandler {

    private LoginView loginView;

    public PostLoginNavigationHandler(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (getTag() == null) {
            if (AppSession.getInstance().getShopper().getShopperId().isEmpty()) {
                Intent i = new Intent(loginView, GuestCheckOutView.class);
                i.putExtra("from", "ShoppingBag");
                loginView.startActivity(i);
            } else {
                Intent i = new Intent(loginView, OrderSummaryView.class);
                loginView.startActivity(i);
            }
            loginView.finish();
        } else {
            AppUtils.showTitledAlert(null, getTag(), loginView);
        }
    }
}
