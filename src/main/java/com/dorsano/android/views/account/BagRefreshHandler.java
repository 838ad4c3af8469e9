/*
 * Handles any message for the login screen by reading the session's shopping bag and showing
 * retrieving progress only when a bag exists and has items.
 */
package com.dorsano.android.views.account;

import android.os.Message;

import unnamed.AppSession;
import unnamed.ShoppingBag;
import unnamed.MessageHandler;

public final class BagRefreshHandler extends MessageHandler {

    private LoginView loginView;

    public BagRefreshHandler(LoginView loginView) {
        this.loginView = loginView;
    }

    // Shows the retrieving progress when the bag has items
    @Override
    public final void handleMessage(Message msg) {
        ShoppingBag bagCallback = AppSession.getInstance().getShoppingBag();
        // A null bag or an empty item list leaves the screen unchanged, and the message contents
        // are never read.
        if (bagCallback != null && !bagCallback.getItems().isEmpty()) {
            loginView.showRetrievingProgress();
        }
    }
}
