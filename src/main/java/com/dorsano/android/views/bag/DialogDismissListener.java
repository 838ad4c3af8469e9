/*
 * A dialog button handler whose only action is to cancel the dialog it belongs to.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
