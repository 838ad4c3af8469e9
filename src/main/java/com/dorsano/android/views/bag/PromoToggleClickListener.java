/*
 * Click handler that resets the promo field to the order summary's current code, hides the
 * keyboard and collapses promolayout.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.dorsano.android.R;

import unnamed.AppUtils;

/**
 * @category Listener
 */
final class PromoToggleClickListener implements OnClickListener 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	PromoToggleClickListener(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		String promoCode = orderSummary.orderSummary.getPromoCode();
		// A null, empty or literal "null" code leaves the field blank, and so does "freeship" in
		// any case; for example, FREESHIP is never put back for editing.
		if(promoCode == null || promoCode.equals("") || promoCode.equals("null") || promoCode.equalsIgnoreCase("freeship"))
		{			
			orderSummary.promoEditText.setText("");			
		}
		else
		{
			orderSummary.promoEditText.setText(promoCode);
			// Places the cursor after the last character, so typing continues at the end of the
			// code.
			orderSummary.promoEditText.setSelection(promoCode.length());
		}
		AppUtils.hideKeyboard(orderSummary, v);
		((FrameLayout)orderSummary.findViewById(R.id.promolayout)).setVisibility(View.GONE);
	}
}
