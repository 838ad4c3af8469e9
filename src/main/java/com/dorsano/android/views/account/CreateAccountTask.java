/*
 * Runs account creation off the UI thread and applies the outcome to the create-account screen.
 * onPreExecute shows the loading panel, doInBackground calls createAccount, which turns the
 * service call into a string map, and onPostExecute branches on that map. A "Network Error" key or
 * an "HttpError" key hides the panel and may raise an alert; otherwise the returned shopper id and
 * token are saved and the screen finishes. The form is re-enabled in every branch. The task reads
 * the name, email, password, postal code and remember flag already stored on the view, so they
 * must be set before execute is called.
 */
package com.dorsano.android.views.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import unnamed.AccountService;
import unnamed.AppUtils;
import unnamed.FileStorage;
import unnamed.ServiceException;

/**
 * Creates a new account and automatically logs the user in.
 */
final class CreateAccountTask extends AsyncTask {

    private CreateAccountView createAccountView;

    CreateAccountTask(CreateAccountView createAccountView) {
        this.createAccountView = createAccountView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return createAccount();
    }

    @Override
    protected final void onPreExecute() {
        // Show the loading view to the user
        createAccountView.loadingDialog = (RelativeLayout) createAccountView.findViewById(R.id.create_loading_dialog);
        createAccountView.loadingDialog.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The unchecked cast relies on doInBackground returning the map built by createAccount.
        Map<String, String> responseMap = (Map<String, String>) result;

        // Handle errors if exist
        if (responseMap.containsKey("Network Error")) {
            createAccountView.loadingDialog = (RelativeLayout) createAccountView.findViewById(R.id.create_loading_dialog);
            createAccountView.loadingDialog.setVisibility(View.GONE);

            // Raise alert
            AppUtils.showTitledAlert("Unable to reach Dorsano.com.", "Please check your network settings and try" +
                    " again.", createAccountView.context);

        }

        else if (responseMap.containsKey("HttpError")) {
            String status = responseMap.get("HttpError");
            String error = responseMap.get("Message");

            createAccountView.loadingDialog = (RelativeLayout) createAccountView.findViewById(R.id.create_loading_dialog);
            createAccountView.loadingDialog.setVisibility(View.GONE);

            // An HttpError status of "200" only hides the panel and shows no alert; any other
            // status shows the server's Message text as is.
            if (!status.equalsIgnoreCase("200")) {
                AppUtils.showTitledAlert(null, error, createAccountView.context);
            }
        }

        else {
            // Hide the loading view and save credentials
            createAccountView.loadingDialog = (RelativeLayout) createAccountView.findViewById(R.id.create_loading_dialog);
            createAccountView.loadingDialog.setVisibility(View.GONE);

            String shopperId = responseMap.get("ShopperId");
            String authToken = responseMap.get("access_token");
            responseMap.get("token_type");
            responseMap.get("expires_in");

            // Save credentials
            AccountSession accountSession = AccountSession.getInstance();
            // Credentials are stored under the email the user typed, together with the remember
            // flag copied from the checkbox when the form was submitted.
            accountSession.saveCredentials(createAccountView.context, createAccountView.email, shopperId,
                    createAccountView.rememberMe, authToken);

            // The user is already logged in, so shut down this activity.
            createAccountView.finish();
        }

        // Re-enable form
        createAccountView.setFormEnabled(true);
    }

    private Map createAccount() {
        // Starting with an empty map gives the catch blocks a place to record the error key that
        // onPostExecute checks first.
        Map<String, String> responseMap = new HashMap<String, String>();
        unnamed.AccountService accountService = new unnamed.AccountService();
        try {
            // Submit and send request
            responseMap = accountService.createAccount(createAccountView.name, createAccountView.email,
                    createAccountView.password, createAccountView.postalCode);
        }
        catch (IOException e) {
            // The I/O, service and parse failures all map to the same "Network Error" key, so the
            // user sees one unreachable-server alert for each of them.
            responseMap.put("Network Error", "Network failure. Please try again later.");
        }
        catch (ServiceException e) {
            responseMap.put("Network Error", "Network failure. Please try again later.");
        } catch (JSONException e) {
            // An unreadable answer is reported as a network error, as sign-in does.
            responseMap.put("Network Error", "Network failure. Please try again later.");
            // Only the parse failure writes a stack trace; the other two failures are recorded in
            // the map alone.
            FileStorage.logStackTrace(e);
        }

        return responseMap;
    }
}
