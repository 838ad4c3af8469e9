/*
 * Sends the user from WishListHome to the account creation screen with a slide-up transition. The
 * home buttons are disabled first, so another tap cannot start a second screen; nothing here
 * re-enables them.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.R;
import com.dorsano.android.views.account.CreateAccountView;

final class WishListHomeCreateAccountListener implements View.OnClickListener {
    private WishListHome home;

    WishListHomeCreateAccountListener(WishListHome home) {
        this.home = home;
    }

    public final void onClick(View view) {
        home.setButtonsEnabled(false);
        Intent intent = new Intent(home, CreateAccountView.class);
        home.startActivity(intent);
        home.overridePendingTransition(R.anim.slidein_activity_up, R.anim.slideout_activity_up);
    }
}
