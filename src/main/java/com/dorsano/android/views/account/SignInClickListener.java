/*
 * Starts a sign-in from the login screen. It marks LoginView as signing in, hides the keyboard and
 * locks the form. Then it copies the email, password and remember-me choice into LoginView's
 * fields and runs SignInTask with the view's context.
 */
package com.dorsano.android.views.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorsano.android.R;

final class SignInClickListener
    implements android.view.View.OnClickListener
{

    private LoginView loginView;
    private EditText passwordEdit;
    private Button signInButton;

    SignInClickListener(LoginView loginview, EditText edittext, Button button)
    {
        loginView = loginview;
        passwordEdit = edittext;
        signInButton = button;
    }

    public final void onClick(View view)
    {
        // Set first, so the back key stops closing the screen from this point on.
        loginView.signingIn = true;
        InputMethodManager inputmethodmanager = (InputMethodManager)loginView.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmethodmanager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        inputmethodmanager.hideSoftInputFromWindow(loginView.emailEdit.getWindowToken(), 0);
        // Same id as the passwordEdit given to the constructor, so both names refer to the same
        // field.
        EditText edittext = (EditText)loginView.findViewById(R.id.edit_password_edt);
        signInButton.setEnabled(false);
        loginView.setFormEnabled(false);
        CheckBox checkbox = (CheckBox)loginView.findViewById(R.id.rememberemailwhileloginchkbox);
        checkbox.setEnabled(false);
        // The checkbox is disabled but keeps its checked state, so this still reads the user's
        // choice.
        loginView.rememberMe = checkbox.isChecked();
        loginView.email = loginView.emailEdit.getText().toString();
        loginView.password = edittext.getText().toString();
        (new SignInTask(loginView)).execute(new Context[] {
            loginView.context
        });
    }
}
