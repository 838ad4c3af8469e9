package com.dorsano.android.views.bag;

import net.dorsano.android.utils.facebook.FacebookLogoutListener;

/**
 * Listener whose onFinished does nothing.
 */
public final class ShoppingBagFacebookCallback implements FacebookLogoutListener {

	@Override
	public final void onFinished() {
	}
}
