/*
 * Opens the return policy from the login screen by sending an ACTION_VIEW intent for
 * ServiceUrls.RETURN_POLICY_URL, leaving the system to choose the app that shows it.
 */
package com.dorsano.android.views.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

final class ReturnPolicyLinkListener
    implements android.view.View.OnClickListener
{

    private LoginView loginView;

    ReturnPolicyLinkListener(LoginView loginview)
    {
        loginView = loginview;
    }

    public final void onClick(View view)
    {
        String s = ServiceUrls.RETURN_POLICY_URL;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(s));
        loginView.startActivity(intent);
    }
}
