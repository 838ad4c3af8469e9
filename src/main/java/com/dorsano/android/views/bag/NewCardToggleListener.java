/*
 * Click listener that flips PaymentView's creditCheckBox when the view it is attached to is
 * tapped.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category Listener
 */
final class NewCardToggleListener implements OnClickListener 
{
	/**
	 * The checkbox is read from this view on every click, so creditCheckBox must be set before the
	 * first tap.
	 */
	private PaymentView paymentView;
	
	/**
	 * @param paymentView 
	 * 
	 */
	NewCardToggleListener(PaymentView paymentView) 
	{
		this.paymentView = paymentView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		// Flips the credit box, so its checked-change listener runs as on a direct tap.
		this.paymentView.creditCheckBox.toggle();		
	}
}
