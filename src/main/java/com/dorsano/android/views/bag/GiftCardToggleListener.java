/*
 * Click handler for the payment screen. Each click flips giftCheckBox, and
 * BillingAddressCheckHandler later reads that box to choose the gift-card path when card checkout
 * starts.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category Listener
 */
final class GiftCardToggleListener implements OnClickListener 
{
	private PaymentView paymentView;
	
	/**
	 * @param paymentView 
	 * 
	 */
	GiftCardToggleListener(PaymentView paymentView) 
	{		
		this.paymentView = paymentView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		// Lets a tap on the surrounding view flip the gift box. Any checked-change listener on it
		// then runs.
		paymentView.giftCheckBox.toggle();		
	}

}
