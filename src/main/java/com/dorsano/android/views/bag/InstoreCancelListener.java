/*
 * Cancels the location prompt and re-enables the in-store screen's Near Me button so the user can
 * tap it again.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;

final class InstoreCancelListener implements DialogInterface.OnClickListener {

	private InstoreView view;
	
	InstoreCancelListener(InstoreView theView) {
		this.view = theView;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
		view.nearMeButton.setEnabled(true);
	}
}
