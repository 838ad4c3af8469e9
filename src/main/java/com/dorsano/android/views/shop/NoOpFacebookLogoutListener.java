package com.dorsano.android.views.shop;

import net.dorsano.android.utils.facebook.FacebookLogoutListener;

/** Facebook logout listener that does nothing. */
public final class NoOpFacebookLogoutListener implements FacebookLogoutListener {

	/**
	 * Completion triggers nothing; only the interface is needed.
	 */
	@Override
	public final void onFinished() {
	}


}
