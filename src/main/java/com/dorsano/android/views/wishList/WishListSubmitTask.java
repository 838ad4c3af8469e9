/*
 * Sends the edited wish-list settings to WishListService off the main thread. onPreExecute
 * disables the settings controls, and doInBackground unpacks the arguments and calls
 * updateWishList. onPostExecute then runs on the main thread, re-enables the controls, hides
 * progress, and either returns to GetOwnerWishListView or shows an error. The background step and
 * the result step communicate only through fields: statusMessage flags a failure, while statusCode
 * and errorMessage carry the service's last error pair.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dorsano.android.R;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ServiceException;
import unnamed.TextPair;
import unnamed.WishListService;

final class WishListSubmitTask extends AsyncTask<Object, Void, Void>
{
    private WishListPrivateSetting settingsActivity;
    private String firstName;
    private String lastName;
    private String city;
    private String stateCode;
    private String statusCode;
    private String errorMessage;
    private String shopperId;
    private int wishListId;

    /**
     * Stays Default unless the service call throws, in which case it holds the network failure
     * text that onPostExecute tests for.
     */
    private String statusMessage = "Default";

    WishListSubmitTask(WishListPrivateSetting settingsActivity)
    {
        super();
        this.settingsActivity = settingsActivity;
    }

    protected final Void doInBackground(Object ... arguments)
    {
        return submitWishList(arguments);
    }

    protected final void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        settingsActivity.setControlsEnabled(true);
        // The network branch is chosen by comparing with the exact text set in submitWishList, so
        // both strings must stay equal.
        if(!statusMessage.equalsIgnoreCase("Network failure. Please try again later.")) {

            statusMessage = "Default";
            // A status of 200, read from AppSession's last error pair, counts as success.
            if(statusCode.equalsIgnoreCase("200")) {

                settingsActivity.progressLayout.setVisibility(View.GONE);
                Intent intent = new Intent(settingsActivity, GetOwnerWishListView.class);
                // Both extras name WishListPrivateSetting as the origin.
                intent.putExtra("avtivityName", "WishListPrivateSetting");
                intent.putExtra("source", "WishListPrivateSetting");
                // If a GetOwnerWishListView is already in the task, CLEAR_TOP closes the
                // activities above it, including this settings screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                settingsActivity.startActivity(intent);
                settingsActivity.overridePendingTransition(R.anim.slidein_activity_down, R.anim.slideout_activity_down);
            }
            else
            {
                settingsActivity.progressLayout.setVisibility(View.GONE);
                // Any other status keeps the user on the settings screen and shows the service's
                // error text.
                AppUtils.showTitledAlert(null, errorMessage, settingsActivity.context);
            }
        }
        else
        {
            settingsActivity.progressLayout.setVisibility(View.GONE);
            AppUtils.showDialogWithTitleAndCallback(settingsActivity, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
        }
    }

    protected final void onPreExecute()
    {
        settingsActivity.setControlsEnabled(false);
    }

    private Void submitWishList(Object ... arguments)
    {
        // Argument order is fixed by the caller: Integer id, first name, last name, city, state
        // code (may be null), shopper id. Entries 1, 2, 3 and 5 must be non-null.
        wishListId = (Integer) arguments[0];
        firstName = arguments[1].toString();
        lastName = arguments[2].toString();
        city = arguments[3].toString();
        if (arguments[4] != null) stateCode = arguments[4].toString();
        shopperId = arguments[5].toString();

        // A new service object is created for each submission and stored on the activity.
        settingsActivity.wishListService = new WishListService();
        try
        {
            settingsActivity.wishListService.updateWishList(wishListId,
                    settingsActivity.wasPublic, firstName, lastName, city,
                    stateCode, shopperId);
            // The outcome is read from AppSession's last error after the call returns, not from a
            // return value.
            TextPair statusPair = AppSession.getInstance().getLastError();
            statusCode = statusPair.getKey();
            errorMessage = statusPair.getValue();
        }
        catch (ServiceException exception)
        {
            statusMessage = "Network failure. Please try again later.";
            exception.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            statusMessage = "Network failure. Please try again later.";
        }
        return null;
    }
}
