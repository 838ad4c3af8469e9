package com.dorsano.android.views.shop;

import net.dorsano.android.utils.facebook.FacebookListener;

/** Facebook callback that does nothing. */
public final class NoOpFacebookCallback implements FacebookListener {

	/**
	 * Completion triggers nothing; only the interface is needed.
	 */
	@Override
	public final void onFinished() {
	}


}
