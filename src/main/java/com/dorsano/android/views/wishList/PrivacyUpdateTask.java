/*
 * Turns a wish list private on a background thread, then updates the owner screen's privacy toggle
 * to match the outcome. doInBackground calls the privacy setter and reads the server's status and
 * text back from AppSession. Any exception there only records a fixed network message in
 * errorMessage. onPostExecute runs on the main thread and branches on that message first and on
 * the status second. In every branch it hides the progress layout and shows the toggle again.
 */
package com.dorsano.android.views.wishList;

import android.os.AsyncTask;
import android.view.View;

import com.dorsano.android.R;

import java.io.IOException;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.WishListPrivacySetter;
import unnamed.ServiceException;
import unnamed.StringPair;

/**
 * Results pass from doInBackground to onPostExecute through fields, because the result type is
 * Void.
 */
final class PrivacyUpdateTask extends AsyncTask<String, Void, Void> {

    private GetOwnerWishListView ownerView;
    private String responseStatus;
    private String responseText;
    private String shopperId;
    /**
     * Stays "Default" unless a call in doInBackground throws. onPostExecute counts only the exact
     * network text, compared ignoring case, as a failure.
     */
    private String errorMessage = "Default";

    PrivacyUpdateTask(GetOwnerWishListView view) {
        ownerView = view;
    }

    @Override
    protected final Void doInBackground(String... shopperIds) {
        // Only the first shopper id is used, and at least one must be passed.
        shopperId = shopperIds[0];
        try {
            new WishListPrivacySetter().makePrivate(shopperId);
            // The setter's reply is read from the shared AppSession after makePrivate returns, so
            // the reply must already be stored there by then.
            StringPair response = AppSession.getInstance().getPrivacyResponse();
            responseStatus = response.getFirst();
            responseText = response.getSecond();
        } catch (ServiceException ex) {
            errorMessage = "Network failure. Please try again later.";
        } catch (IOException ex) {
            errorMessage = "Network failure. Please try again later.";
        } catch (Exception ex) {
            errorMessage = "Network failure. Please try again later.";
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void response) {
        super.onPostExecute(response);
        if (errorMessage.equalsIgnoreCase("Network failure. Please try again later.")) {
            ownerView.makingPrivateLayout.setVisibility(View.GONE);
            ownerView.privacyToggle.setVisibility(View.VISIBLE);
            ownerView.privacyToggle.setImageResource(R.drawable.custom_button_makeprivate);
            // On failure the toggle goes back to offering the make-private action, with its image
            // and action string.
            ownerView.privacyAction = "makeprivate";
            AppUtils.showDialogWithTitleAndCallback(ownerView, "Please check your network settings and try again.", "Unable to reach shop.example.", null);
        } else {
            // The message is reset to its default before responseStatus is compared, ignoring
            // case, with "Ok".
            errorMessage = "Default";
            if (responseStatus.equalsIgnoreCase("Ok")) {
                ownerView.makingPrivateLayout.setVisibility(View.GONE);
                ownerView.privacyToggle.setVisibility(View.VISIBLE);
                // On success the toggle switches to the make-public image and action, since the
                // list is now private.
                ownerView.privacyToggle.setImageResource(R.drawable.custom_button_makepublic);
                ownerView.privacyAction = "makepublic";
            } else {
                ownerView.privacyToggle.setImageResource(R.drawable.custom_button_makeprivate);
                ownerView.makingPrivateLayout.setVisibility(View.GONE);
                ownerView.privacyToggle.setVisibility(View.VISIBLE);
                ownerView.privacyAction = "makeprivate";
                // Any other status shows the server's responseText in an untitled alert and keeps
                // offering make-private.
                AppUtils.showTitledAlert(null, responseText, ownerView.context);
            }
        }
    }


}
