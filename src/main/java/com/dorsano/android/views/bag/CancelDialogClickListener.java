/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed;
 * cancel also runs any cancel listener set on that dialog.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @category Listener
 */
final class CancelDialogClickListener implements OnClickListener 
{

	CancelDialogClickListener() 
	{		
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();				
	}

}
