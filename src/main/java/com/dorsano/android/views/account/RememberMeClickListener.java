/*
 * Makes the whole remember-me row on the login screen act as its checkbox: a tap anywhere on the
 * row flips the box's checked state.
 */
package com.dorsano.android.views.account;

import android.view.View;
import android.widget.CheckBox;

import com.dorsano.android.R;

final class RememberMeClickListener
    implements android.view.View.OnClickListener
{

    private LoginView loginView;

    RememberMeClickListener(LoginView loginview)
    {
        loginView = loginview;
    }

    public final void onClick(View view)
    {
        ((CheckBox)loginView.findViewById(R.id.rememberemailwhileloginchkbox)).toggle();
    }
}
