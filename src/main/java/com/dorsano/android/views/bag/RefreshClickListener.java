/*
 * Click handler that calls OrderSummaryView.showPromoEditor, the same call that
 * RefreshOnFocusListener makes when the field gains focus.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category Listener
 */
final class RefreshClickListener implements OnClickListener 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	RefreshClickListener(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		orderSummary.showPromoEditor();		
	}
}
