/*
 * Opens the WishListPrivacyPolicy screen from the WishListAdd activity with an explicit intent;
 * the add activity is not finished, so it stays on the back stack beneath it.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.view.View;

final class WishListAddPrivacyPolicyListener implements View.OnClickListener {
    private WishListAdd addActivity;

    WishListAddPrivacyPolicyListener(WishListAdd  addActivity) {
        this.addActivity = addActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(addActivity, WishListPrivacyPolicy.class);
        addActivity.startActivity(intent);
    }
}
