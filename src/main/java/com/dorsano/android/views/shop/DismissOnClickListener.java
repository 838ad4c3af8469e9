/*
 * Closes the dialog whichever button was pressed, with no other effect.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
