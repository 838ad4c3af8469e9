package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category Listener
 */
final class ApplyPromoClickListener implements OnClickListener 
{
	/**
	 * Makes the same applyEnteredPromoCode call that ApplyPromoOnEnterListener makes for Send, so
	 * change the two together.
	 */
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	ApplyPromoClickListener(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		// Trigger the same action everytime, pressing enter, or pressing apply
		OrderSummaryView.applyEnteredPromoCode(orderSummary);
	}

}
