package com.dorsano.android.views.bag;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * @category Listener
 */
final class RefreshOnTextChangeWatcher implements TextWatcher 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	RefreshOnTextChangeWatcher(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,int count) 
	{
		// This fires on every change, including text set by code through setText, not only typing.
		// Each change reopens the promo editor. The other two callbacks are intentionally empty.
		orderSummary.showPromoEditor();
	}
	
	/* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) 
	{
		/* Hook method required by interface - not used */		
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public final void afterTextChanged(Editable s) 
	{
		/* Hook method required by interface - not used */			
	}

}
