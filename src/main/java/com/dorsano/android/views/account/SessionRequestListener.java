/*
 * Handler for the reply to a session request. A null tag means success and passes control to the
 * login screen's static flow method. A non-null tag is error text, shown in a titled alert.
 */
package com.dorsano.android.views.account;

import android.os.Message;
import android.view.View;

import com.dorsano.android.R;

import unnamed.AppUtils;
import unnamed.TaggedHandler;

/** Hears the session call made after a sign-in at checkout: merges the bag next, or tells why it failed. */
public final class SessionRequestListener extends TaggedHandler {

    private LoginView loginView;

    public SessionRequestListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (getTag() == null) {
            LoginView.startLoginFlowIfSignedIn(loginView);
        } else {
            // The spinner is hidden before the alert so it does not stay on screen behind it.
            loginView.findViewById(R.id.signIn_loading_dialog).setVisibility(View.GONE);
            AppUtils.showTitledAlert("Unable to reach Dorsano.com.", getTag(), loginView);
        }
    }
}
