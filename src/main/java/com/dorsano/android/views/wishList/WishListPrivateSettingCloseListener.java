/*
 * Closes the WishListPrivateSetting screen with the slide-down animation;
 * overridePendingTransition follows finish, so the exit uses these animations instead of the
 * default ones.
 */
package com.dorsano.android.views.wishList;

import android.view.View;

import com.dorsano.android.R;

final class WishListPrivateSettingCloseListener implements View.OnClickListener {
    private WishListPrivateSetting settings;

    WishListPrivateSettingCloseListener(WishListPrivateSetting  settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        settings.finish();
        settings.overridePendingTransition(R.anim.slidein_activity_down, R.anim.slideout_activity_down);
    }
}
