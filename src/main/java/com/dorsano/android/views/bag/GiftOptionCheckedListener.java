/*
 * Shows or hides PaymentView's giftNumberLayout and accessCodeLayout as the gift checkbox changes,
 * and restyles addgiftLayout and giftnordLayout to match. Each change builds new layout params for
 * giftnordLayout, so its previous params are replaced.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.dorsano.android.R;

/**
 * @category Listener
 */
final class GiftOptionCheckedListener implements OnCheckedChangeListener 
{
	private PaymentView paymentView;
	
	/**
	 * @param paymentView 
	 * 
	 */
	GiftOptionCheckedListener(PaymentView paymentView) 
	{
		this.paymentView = paymentView;
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
	{
		// Full width and wrap-content height; only the margins differ between the two branches.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);	
		if (isChecked)
		{	
			 // Checked: both entry rows appear and addgiftLayout takes the top-row background.
			 this.paymentView.giftNumberLayout.setVisibility(View.VISIBLE);
			 this.paymentView.accessCodeLayout.setVisibility(View.VISIBLE);
			 this.paymentView.findViewById(R.id.addgiftLayout).setBackgroundResource(R.drawable.list_view_toprow);		 

			 layoutParams.setMargins(0, 0, 0, 0);
		}
		else
		{
		     // Unchecked: setMargins takes raw pixels, so giftnordLayout reaches 5 px past each
		     // side of its parent, and addgiftLayout takes the shadowed row background.
		     layoutParams.setMargins(-5, 0, -5, 0);
		     this.paymentView.giftNumberLayout.setVisibility(View.GONE);
			 this.paymentView.accessCodeLayout.setVisibility(View.GONE);
			 this.paymentView.findViewById(R.id.addgiftLayout).setBackgroundResource(R.drawable.list_view_row_with_shadow);			
		}
		
		((LinearLayout)this.paymentView.findViewById(R.id.giftnordLayout)).setLayoutParams(layoutParams);
	}	
	
}
