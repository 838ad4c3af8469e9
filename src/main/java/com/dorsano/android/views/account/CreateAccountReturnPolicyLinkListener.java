/*
 * Holds the create-account screen and, on each click, builds a new view intent for a fixed
 * return-policy URL constant and starts it through that screen.
 */
package com.dorsano.android.views.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

/**
 * Opens the return policy URL in whichever app handles ACTION_VIEW; the clicked view itself is not
 * used.
 */
final class CreateAccountReturnPolicyLinkListener implements View.OnClickListener {

    /**
     * Used only to start the intent; nothing else on the screen is read or changed.
     */
    private CreateAccountView createAccountView;

    /**
     * Creates the listener.
     *
     * @param createAccountView View to which the Button belongs.
     */
    CreateAccountReturnPolicyLinkListener(CreateAccountView createAccountView) {
        this.createAccountView = createAccountView;
    }

    @Override
    public final void onClick(View view) {
        String url = ServiceUrls.RETURN_POLICY_URL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        createAccountView.startActivity(i);
    }
}
