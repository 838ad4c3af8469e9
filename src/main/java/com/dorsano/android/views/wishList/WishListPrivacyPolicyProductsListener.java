/*
 * Opens ProductDetailsView from the WishListPrivacyPolicy activity with an explicit intent that
 * carries no extras; the policy activity is not finished, so it remains beneath the new screen.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.views.shop.ProductDetailsView;

final class WishListPrivacyPolicyProductsListener implements View.OnClickListener {
    private WishListPrivacyPolicy policy;

    WishListPrivacyPolicyProductsListener(WishListPrivacyPolicy policy) {
        this.policy = policy;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(policy, ProductDetailsView.class);
        policy.startActivity(intent);
    }
}
