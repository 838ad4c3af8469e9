/*
 * Handles the done button of the WishListAdd activity, acting on the process-wide AccountSession
 * singleton with the activity's stored context and then closing that activity.
 */
package com.dorsano.android.views.wishList;

import android.view.View;

import com.dorsano.android.utils.accounts.AccountSession;

final class WishListAddDoneListener implements View.OnClickListener {
    private WishListAdd addActivity;

    WishListAddDoneListener(WishListAdd  addActivity) {
        this.addActivity = addActivity;
    }

    /**
     * Credentials are cleared before closing.
     */
    public final void onClick(View view) {
        AccountSession.getInstance().clearCredentials(addActivity.context);
        addActivity.finish();
    }
}
