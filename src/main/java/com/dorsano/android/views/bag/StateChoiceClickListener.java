/*
 * Handles a pick in PaymentView's state dialog. It stores the row index in stateIndex, so the
 * dialog reopens with that row checked, looks up the row label in stateNames.stateCodes and stores
 * the result as stateCode, shows the label in State_alert, and dismisses.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * @category Listener
 */
final class StateChoiceClickListener implements OnClickListener 
{
	private StateChoiceDialogClickListener choiceDialog;
	
	/**
	 * @param stateChoiceDialogClickListener 
	 * 
	 */
	StateChoiceClickListener(StateChoiceDialogClickListener stateChoiceDialogClickListener) 
	{
		this.choiceDialog = stateChoiceDialogClickListener;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		choiceDialog.paymentView.stateIndex = which;
		// The lookup key is the displayed label, not the row index.
		choiceDialog.paymentView.stateCode = (String) choiceDialog.paymentView.stateNames.stateCodes.get(choiceDialog.adapter.getItem(which));
		((TextView)choiceDialog.paymentView.findViewById(R.id.State_alert)).setText((CharSequence) choiceDialog.adapter.getItem(which));								
		dialog.dismiss();				
	}
}
