/*
 * Opens the WishListPrivateSetting screen from WishListPrivacyPolicy with an explicit intent and
 * no extras, leaving the policy screen on the back stack.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.view.View;

final class WishListPrivacyPolicySettingsListener implements View.OnClickListener {
    private WishListPrivacyPolicy policy;

    WishListPrivacyPolicySettingsListener(WishListPrivacyPolicy policy) {
        this.policy = policy;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(policy, WishListPrivateSetting.class);
        policy.startActivity(intent);
    }
}
