/*
 * Sends the user from the owner wish-list screen to the login screen with a slide-up transition,
 * first disabling the sign-in buttons so another tap cannot open a second screen; nothing here
 * re-enables them.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.R;
import com.dorsano.android.views.account.LoginView;

final class WishListOwnerLoginListener implements View.OnClickListener {
    private GetOwnerWishListView owner;

    WishListOwnerLoginListener(GetOwnerWishListView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.setAuthButtonsEnabled(false);
        Intent intent = new Intent(owner, LoginView.class);
        owner.startActivity(intent);
        owner.overridePendingTransition(R.anim.slidein_activity_up, R.anim.slideout_activity_up);
    }
}
