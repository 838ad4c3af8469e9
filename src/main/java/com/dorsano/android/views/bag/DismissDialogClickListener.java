/*
 * Dialog button handler that dismisses the dialog it is attached to, whichever button was pressed,
 * without calling cancel() as CancelDialogClickListener does.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @category Listener
 */
final class DismissDialogClickListener implements OnClickListener 
{

	DismissDialogClickListener() 
	{		
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();				
	}

}
