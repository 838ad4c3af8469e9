/*
 * Handles the save button of WishListPrivateSetting. It hides the keyboard, then sends a
 * logged-out user to LoginView. Otherwise it gathers the last name, city, state and wish-list id
 * onto the settings activity's fields and starts a WishListSubmitTask with them as arguments.
 */
package com.dorsano.android.views.wishList;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;

import unnamed.FileStorage;

final class WishListPrivateSettingSaveListener implements View.OnClickListener {
    private WishListPrivateSetting settings;

    WishListPrivateSettingSaveListener(WishListPrivateSetting  settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        boolean isSignedIn = true;
        InputMethodManager imm = (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed for each of the three text fields' windows before anything
        // else happens.
        imm.hideSoftInputFromWindow(settings.firstNameField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(settings.lastNameField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(settings.cityField.getWindowToken(), 0);

        if (AccountSession.getInstance().isLoggedOut())
        {
            isSignedIn = false;
        }
        else
        {
            // The signed-in account's shopper id becomes the last task argument.
            settings.accountId = AccountSession.getInstance().getShopperId();
        }
        if (isSignedIn)
        {
            settings.lastName = settings.lastNameField.getText().toString();
            settings.city = settings.cityField.getText().toString();
            // getSelectedItem returns null when the spinner has no selection, and calling toString
            // on that throws; that case falls back to optional, the same as choosing it.
            try {
                settings.stateName = settings.stateSpinner.getSelectedItem().toString();
            }
            catch(NullPointerException exception) {
                settings.stateName = "optional";
            }

            // Any state other than optional, compared without case, is mapped to its code through
            // stateSource.stateCodes; optional sends a null code.
            if (!settings.stateName.equalsIgnoreCase("optional"))
            {
                settings.stateCode = settings.stateSource.stateCodes.get(settings.stateName);
            }
            else
            {
                settings.stateCode = null;
            }

            String wishListIdString = settings.getIntent().getExtras().getString("wishListId");
            try
            {
                // For a missing or non-numeric extra, parseInt throws. wishListId then keeps its
                // previous value and only the stack trace is logged.
                settings.wishListId = Integer.parseInt(wishListIdString);
            }
            catch(NumberFormatException exception)
            {
                FileStorage.logStackTrace(exception);
            }
            // wasPublic takes a snapshot of isPublic, which the task sends to the service.
            settings.wasPublic = settings.isPublic;
            try
            {
                // The progress layout is shown before the task starts; WishListSubmitTask hides it
                // again in onPostExecute.
                settings.progressLayout.setVisibility(View.VISIBLE);

                WishListSubmitTask settingsPost = new WishListSubmitTask(settings);
                // The order must match what WishListSubmitTask reads: an Integer first, then five
                // values (first name, last name, city, state code, account), of which only the
                // state code may be null.
                settingsPost.execute(settings.wishListId, settings.firstNameField.getText().toString(), settings.lastName, settings.city, settings.stateCode, settings.accountId );
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else
        {
            // Without a signed-in account nothing is saved, and the login screen opens instead.
            Intent intent = new Intent(settings, LoginView.class);
            settings.startActivity(intent);
        }
    }
}
