/*
 * Dialog button listener that only cancels the dialog, which also runs any cancel listener set on
 * it.
 */
package com.dorsano.android.views.events;

import android.content.DialogInterface;

/**
 * "No" of the delete question: closes it and keeps the store.
 */
final class CancelDeleteListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
