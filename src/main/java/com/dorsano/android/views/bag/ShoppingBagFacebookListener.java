package com.dorsano.android.views.bag;

/**
 * Callback whose onComplete does nothing.
 */
public final class ShoppingBagFacebookListener implements net.dorsano.android.utils.facebook.FacebookLoginListener{

	@Override
	public final void onComplete() {
	}
}
