package com.dorsano.android.views.bag;

import net.dorsano.android.utils.facebook.FacebookListener;

/**
 * Listener whose onFinished does nothing.
 */
public final class ShoppingBagFacebookCallback implements FacebookListener {

	@Override
	public final void onFinished() {
	}
}
