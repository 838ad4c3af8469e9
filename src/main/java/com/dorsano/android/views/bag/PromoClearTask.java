/*
 * Runnable that empties OrderSummaryView's promo field and hides promolayout; as it changes views,
 * it has to run on the UI thread.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.FrameLayout;

import com.dorsano.android.R;

/**
 * @category Task
 */
final class PromoClearTask implements Runnable 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	PromoClearTask(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// The text is cleared before the frame is hidden.
		orderSummary.promoEditText.setText("");
		((FrameLayout)orderSummary.findViewById(R.id.promolayout)).setVisibility(View.GONE);
	}
}
