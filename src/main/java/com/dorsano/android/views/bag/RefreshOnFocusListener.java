/*
 * Focus listener that opens the promo editor on OrderSummaryView when its view gains focus.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * @category Listener
 */
final class RefreshOnFocusListener implements OnFocusChangeListener 
{
	private OrderSummaryView orderSummary;

	/**
	 * @param orderSummaryView 
	 * 
	 */
	RefreshOnFocusListener(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public final void onFocusChange(View view, boolean hasFocus) 
	{
		// Only gaining focus opens the editor; losing focus does nothing.
		if(hasFocus)
		{
			orderSummary.showPromoEditor();
		}
	}    
}
