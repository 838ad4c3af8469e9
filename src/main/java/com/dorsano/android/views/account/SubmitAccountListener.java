/*
 * Handles the create-account button. It hides the keyboard, disables the form, copies the field
 * text onto the create-account view, validates it, and then either starts account creation or
 * shows the collected messages. A fresh message log on each tap keeps earlier errors from carrying
 * over. Field validation runs first, then the email and password confirmation checks. The form
 * stays disabled while the task runs, and the task re-enables it when done.
 */
package com.dorsano.android.views.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.MessageLog;

import unnamed.AppUtils;

final class SubmitAccountListener implements View.OnClickListener {

    private CreateAccountView createAccountView;

    /**
     * Creates the listener.
     *
     * @param createAccountView View to which Button belongs.
     */
    SubmitAccountListener(CreateAccountView createAccountView) {
        this.createAccountView = createAccountView;
    }

    /**
     * Attempts to create a new account.
     */
    @Override
    public final void onClick(View view) {

        // Replacing the log on each tap means hasMessages below reflects only this attempt.
        createAccountView.messages = new MessageLog();

        // Hide keyboard
        InputMethodManager mgr = (InputMethodManager) createAccountView.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the window token of each of the six inputs, whichever
        // one had focus.
        mgr.hideSoftInputFromWindow(createAccountView.nameEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(createAccountView.emailEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(createAccountView.confirmEmailEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(createAccountView.passwordEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(createAccountView.confirmPasswordEdit.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(createAccountView.postalCodeEdit.getWindowToken(), 0);

        // Prevent double taps
        createAccountView.setFormEnabled(false);

        // Create account info and validate
        createAccountView.name = createAccountView.nameEdit.getText().toString();
        createAccountView.email = createAccountView.emailEdit.getText().toString().trim();
        createAccountView.confirmEmail = createAccountView.confirmEmailEdit.getText().toString().trim();
        createAccountView.password = createAccountView.passwordEdit.getText().toString().trim();
        createAccountView.confirmPassword = createAccountView.confirmPasswordEdit.getText().toString().trim();
        createAccountView.postalCode = createAccountView.postalCodeEdit.getText().toString().trim();
        createAccountView.rememberMe = createAccountView.rememberCheckBox.isChecked();

        // Check that everything is valid before checking matches
        boolean valid = CreateAccountView.validateFields(createAccountView);

        // The match checks run only when validateFields returns true and stop at the first
        // mismatch, so an email mismatch hides any password mismatch.
        if (valid) {
            if (!createAccountView.email.equals(createAccountView.confirmEmail)) {
                createAccountView.errorMessage = "Confirm email";
                createAccountView.messages.addMessage(createAccountView.getString(R.string.validateEmailAndConfirmEmail));
            }

            else if (!createAccountView.password.equals(createAccountView.confirmPassword)) {
                createAccountView.errorMessage = "Confirm password";
                createAccountView.messages.addMessage(createAccountView.getString(R.string
                        .validatePasswordAndConfirmPassword));
            }
        }

        // Create the account if there are no validation messages
        if (!createAccountView.messages.hasMessages()) {
            // The form stays disabled here; CreateAccountTask re-enables it in onPostExecute.
            new CreateAccountTask(createAccountView).execute((Object[]) null);
        }

        // Re-enable the form!
        else {
            createAccountView.setFormEnabled(true);
            // errorMessage is set only by the match checks in this method, so when just
            // validateFields failed the title is whatever value the view already held.
            AppUtils.showTitledAlert(createAccountView.errorMessage, createAccountView.messages.joinMessages(),
                    createAccountView.context);
        }

    }
}
