/*
 * Listens for editor actions on the promo code field and, for Send only, runs the same
 * OrderSummaryView.applyEnteredPromoCode call that the apply button makes.
 */
package com.dorsano.android.views.bag;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * @category Listener
 */
final class ApplyPromoOnEnterListener implements OnEditorActionListener 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	ApplyPromoOnEnterListener(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) 
	{
		// Other actions, such as Done or Next, do nothing here.
		if(actionId == EditorInfo.IME_ACTION_SEND)
		{
			OrderSummaryView.applyEnteredPromoCode(orderSummary);		
		}
		// False reports the action as not consumed, so the field's default handling still runs,
		// even after a Send.
		return false;
	}

}
