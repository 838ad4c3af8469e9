/*
 * Opens a single-choice state dialog from the adapter with PaymentView.stateIndex as the checked
 * row; StateChoiceClickListener reads paymentView and adapter back through these fields.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;

/**
 * @category Listener
 */
final class StateChoiceDialogClickListener implements OnClickListener 
{
	final PaymentView paymentView;
	final ArrayAdapter adapter;
	
	StateChoiceDialogClickListener(PaymentView paymentView, ArrayAdapter adapter) 
	{
		this.paymentView = paymentView;
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(paymentView);
		Dialog statesDialog = builder
				.setSingleChoiceItems(adapter, paymentView.stateIndex, new StateChoiceClickListener(this)).create();
		statesDialog.show();
	}
}
