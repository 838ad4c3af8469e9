package com.dorsano.android.views.wishList;

import android.view.View;

import com.dorsano.android.utils.accounts.AccountSession;

import org.json.JSONException;

final class WishListAddDoneListener implements View.OnClickListener {
    private WishListAdd addActivity;

    WishListAddDoneListener(WishListAdd  addActivity) {
        this.addActivity = addActivity;
    }

    /**
     * Credentials are cleared before closing. If clearing throws JSONException, the screen stays
     * open.
     */
    public final void onClick(View view) {
        try {
            AccountSession.getInstance().clearCredentials(addActivity.context);
            addActivity.finish();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
