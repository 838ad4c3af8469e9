/*
 * Fills the shop home departments when a message arrives. The category tree is read from
 * AppSession and the departments are repopulated, but only while no session token has come in
 * through onMessage.
 */
package com.dorsano.android.views.shop;

import android.os.Message;

import unnamed.AppSession;
import unnamed.MessageHandler;

public final class ShopHomeHandler extends MessageHandler {
    private ShopHomeView homeView;
    private String sessionToken;

    public ShopHomeHandler(ShopHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void handleMessage(Message message) {
        // Once onMessage stores a non-null token, later messages leave the view as it is.
        if (this.sessionToken == null) {
            this.homeView.categoryTree = AppSession.getInstance().getCategoryResult();
            this.homeView.populateDepartments();
        }

    }

    @Override
    public final void onMessage(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
