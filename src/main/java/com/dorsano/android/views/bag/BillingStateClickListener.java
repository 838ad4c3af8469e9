/*
 * Click handler for the state dialog on the checkout screen. It reaches the state adapter and the
 * screen through the listener that showed the dialog. It writes the picked state's row, name and
 * code to that screen, updates the visible state field and closes the dialog.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * @category Listener
 */
final class BillingStateClickListener implements OnClickListener 
{
	private ShowBillingStateDialogListener stateHolder;
	
	/**
	 * @param stateHolder
	 * 
	 */
	BillingStateClickListener(ShowBillingStateDialogListener stateHolder) 
	{
		this.stateHolder = stateHolder;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// which indexes the adapter. That row's text is stored as billingStateName, mapped through
		// stateMap to billingState, and shown in the state field. billingStateIndex keeps the row for
		// next time.
		stateHolder.view.billingStateIndex = which;
		stateHolder.view.billingStateName = (String) stateHolder.adapter.getItem(which);
		// The adapter's rows are built from the keys of stateCodes, so every row's name finds a
		// code here.
		stateHolder.view.billingState = (String) stateHolder.view.stateMap.stateCodes.get(stateHolder.adapter.getItem(which));
		((TextView)stateHolder.view.findViewById(R.id.State_alert)).setText((CharSequence) stateHolder.adapter.getItem(which));								
		dialog.dismiss();				
	}
}
