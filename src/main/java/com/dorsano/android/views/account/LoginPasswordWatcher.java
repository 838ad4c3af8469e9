/*
 * Watches the login password field. Each edit re-checks that both the email and the password
 * fields are non-empty and enables or disables the sign-in button to match. It reads the email
 * through LoginView.emailEdit, which onCreate assigns before either watcher is registered.
 */
package com.dorsano.android.views.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class LoginPasswordWatcher
    implements TextWatcher
{

    private LoginView loginView;
    private EditText passwordEdit;
    private Button signInButton;

    LoginPasswordWatcher(LoginView loginview, EditText edittext, Button button)
    {
        loginView = loginview;
        passwordEdit = edittext;
        signInButton = button;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String s = loginView.emailEdit.getText().toString();
        String s1 = passwordEdit.getText().toString();
        // Whitespace counts as text here: a single space in each field enables the button.
        if(s.length() > 0 && s1.length() > 0)
        {
            signInButton.setEnabled(true);
            return;
        } else
        {
            signInButton.setEnabled(false);
            return;
        }
    }
}
