/*
 * Signs in off the UI thread and routes the login screen by the outcome. signIn runs on the
 * background thread: it reads the email and password fields, stores them on the view and calls the
 * sign-in service, turning service and parse failures into a "Network Error" entry. onPostExecute
 * first re-enables the sign-in button and clears signingIn. It then either raises an alert for a
 * network or HTTP error, or saves the credentials and uses the view's checkout flag to choose
 * between the post-login flow and returning RESULT_OK. onCancelled hides the panel, re-enables
 * input and closes the screen.
 */
package com.dorsano.android.views.account;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.FileStorage;
import unnamed.ServiceException;
import unnamed.SignInService;

/**
 * Sign into account and perform desired activities based on source of launched sign-in activity.
 */
final class SignInTask extends AsyncTask {

    private LoginView loginView;

    SignInTask(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return signIn();
    }

    @Override
    protected final void onPreExecute() {

        // The panel is looked up again in each callback and stored on the view's loadingDialog
        // field before its visibility changes.
        loginView.loadingDialog = (RelativeLayout) loginView.findViewById(R.id.signIn_loading_dialog);
        loginView.loadingDialog.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map<String, String> responseMap = (Map<String, String>) result;

        // Re-enable sign-in button
        final Button signInButton = (Button) loginView.findViewById(R.id.sign_in_btn);
        // This runs before any branch, so the button comes back whether the sign-in failed or
        // succeeded.
        signInButton.setEnabled(true);

        // Re-enable the signIn
        if(loginView.signingIn){
            // Clearing signingIn here covers every outcome, including errors, so another attempt
            // can start.
            loginView.signingIn = false;
        }

        // Handle errors and display appropriate alerts
        if (responseMap.containsKey("Network Error")) {
            // Clear progress dialog and display error message
            loginView.loadingDialog = (RelativeLayout) loginView.findViewById(R.id.signIn_loading_dialog);
            loginView.loadingDialog.setVisibility(View.GONE);

            // Raise alert
            AppUtils.showTitledAlert("Unable to reach Dorsano.com.", "Please check your network settings and try" +
                    " again.", loginView.context);
        }

        else if (responseMap.containsKey("HttpError")) {
            String status = responseMap.get("HttpError");
            String error = responseMap.get("Message");

            loginView.loadingDialog = (RelativeLayout) loginView.findViewById(R.id.signIn_loading_dialog);
            loginView.loadingDialog.setVisibility(View.GONE);

            // The message text is matched by substring in this order. For example, a status of
            // "400" with "Email address is invalid" shows the fixed valid-email prompt, the
            // unknown-credentials text shows a fixed login alert, and any other message is shown
            // raw unless the status is "200".
            if (error.contains("The shopper could not be identified with the supplied credentials.")) {
                AppUtils.showTitledAlert("Unable to Sign-In", "Incorrect Login ID or Password", loginView.context);
            } else if (error.contains("Email address is invalid")) {
                AppUtils.showTitledAlert(null, "Please provide a valid email address", loginView.context);
            } else if (!status.equalsIgnoreCase("200")) {
                AppUtils.showTitledAlert(null, error, loginView.context);
            }
        }

        else {
            // Save credentials
            // This branch never hides the loading dialog; the screen either finishes or
            // continues into the post-login flow.
            AccountSession accountSession = AccountSession.getInstance();

            // Save credentials for the next time user logs in
            String shopperId = responseMap.get("ShopperId");
            String authToken = responseMap.get("access_token");
            responseMap.get("token_type");
            responseMap.get("expires_in");

            // The email saved here is the one signIn copied from the field on the background
            // thread.
            accountSession.saveCredentials(loginView.context, loginView.email, shopperId,
                    loginView.rememberMe, authToken);

            // Continue the checkout flow if sign-in was started from it
            if (loginView.checkout) {
                // The session is marked signed in first, so that state already holds when
                // runPostLogin starts.
                AppSession.getInstance().setSignedIn(true);
                loginView.runPostLogin();
            }
            // Return to calling activity
            else {
                // RESULT_OK tells the activity that launched the login screen that sign-in
                // succeeded.
                loginView.setResult(Activity.RESULT_OK);
                loginView.finish();
            }

        }

        // Re-enable form
        final CheckBox rememberEmail = (CheckBox) loginView.findViewById(R.id.rememberemailwhileloginchkbox);
        // This runs after every branch, even when the screen has just finished or moved on to the
        // post-login flow.
        loginView.setFormEnabled(true);
        rememberEmail.setEnabled(true);
    }

    private Map signIn() {
        // The fields are read here, inside doInBackground, and their text is kept on the view for
        // onPostExecute.
        final EditText emailEdit = (EditText) loginView.findViewById(R.id.edit_email_edt);
        final EditText passwordEdit = (EditText) loginView.findViewById(R.id.edit_password_edt);

        // Record the email and password information in class variables
        loginView.email = emailEdit.getText().toString();
        loginView.password = passwordEdit.getText().toString();

        Map<String, String> responseMap = new HashMap<String, String>();
        try {
            // Submit and send request
            String email = loginView.email;
            String password = loginView.password;
            Boolean.valueOf(loginView.rememberMe);
            new SignInService();
            // The static call replaces the empty map only when it returns normally; a caught
            // failure leaves the empty map holding just the error key.
            responseMap = SignInService.signIn(email, password);
        }
        catch (ServiceException e) {
            // Only ServiceException and JSONException are caught, and only the parse failure is
            // logged.
            responseMap.put("Network Error", "Network failure. Please try again later.");
        } catch (JSONException e) {
            // A parse failure is reported as a network error.
            responseMap.put("Network Error", "Network failure. Please try again later.");
            FileStorage.logStackTrace(e);
        }

        return responseMap;
    }

    @Override
    protected final void onCancelled() {
        // Remove dialog and re-enable input
        loginView.loadingDialog = (RelativeLayout) loginView.findViewById(R.id.signIn_loading_dialog);
        // Cancellation undoes the loading panel and the disabled form, then closes the login
        // screen without setting a result.
        loginView.loadingDialog.setVisibility(View.GONE);
        loginView.emailEdit.setEnabled(true);

        final CheckBox rememberEmail = (CheckBox) loginView.findViewById(R.id.rememberemailwhileloginchkbox);
        loginView.setFormEnabled(true);
        rememberEmail.setEnabled(true);

        loginView.finish();
    }
}
