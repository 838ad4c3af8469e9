/*
 * Opens the terms-of-use URL constant with a view intent, started from the held login screen on
 * every click. The clicked view argument is ignored.
 */
package com.dorsano.android.views.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

final class LoginTermsLinkListener
    implements android.view.View.OnClickListener
{

    private LoginView view;

    LoginTermsLinkListener(LoginView loginview)
    {
        view = loginview;
    }

    public final void onClick(View view1)
    {
        String s = ServiceUrls.TERMS_OF_USE_URL;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(s));
        view.startActivity(intent);
    }
}
