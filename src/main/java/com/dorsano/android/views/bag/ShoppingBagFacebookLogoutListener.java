/*
 * Fits the logout listener interface where the shopping bag needs nothing done after logout
 * finishes.
 */
package com.dorsano.android.views.bag;

import net.dorsano.android.utils.facebook.FacebookLogoutListener;

/**
 * Logout listener whose onFinished does nothing.
 */
public final class ShoppingBagFacebookLogoutListener implements FacebookLogoutListener {

	@Override
	public final void onFinished() {
	}
}
