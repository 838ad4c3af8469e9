/*
 * Opens a list dialog of card types from the given adapter when its view is clicked;
 * CardTypeSelectListener handles the pick.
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
final class CardTypeDialogClickListener implements OnClickListener 
{
	/**
	 * Package-visible so that CardTypeSelectListener can read the view and the adapter back
	 * through this object.
	 */
	final PaymentView paymentView;
	final ArrayAdapter adapter;
	
	CardTypeDialogClickListener(PaymentView paymentView, ArrayAdapter adapter) 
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
		// A new dialog is built on each click, so every click shows a fresh list.
		AlertDialog.Builder builder = new AlertDialog.Builder(paymentView);
		Dialog cardDialog = builder
				.setAdapter(adapter, new CardTypeSelectListener(this)).create();
		cardDialog.show();
	}

}
