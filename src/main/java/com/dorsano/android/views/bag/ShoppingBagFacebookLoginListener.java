/*
 * Fits the login listener interface where the shopping bag needs no follow-up after login.
 */
package com.dorsano.android.views.bag;

/**
 * Login listener whose onComplete does nothing.
 */
public final class ShoppingBagFacebookLoginListener implements net.dorsano.android.utils.facebook.FacebookLoginListener{

	@Override
	public final void onComplete() {
	}
}
