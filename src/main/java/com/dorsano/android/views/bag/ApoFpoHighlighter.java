package com.dorsano.android.views.bag;

import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.OrderItem;

/**
 * @category Task
 */
final class ApoFpoHighlighter implements Runnable 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	ApoFpoHighlighter(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() 
	{
		// The record at index i is drawn in the TextView whose view id is i. Records whose status
		// contains "APO/FPO" show their error message in red, and the scroll view jumps to the
		// top.
		for(int position = 0; position < orderSummary.orderSummary.getItems().size(); position++)	
		{
			if(((OrderItem) orderSummary.orderSummary.getItems().get(position)).getStatus().contains("APO/FPO"))
			{				
				((TextView)orderSummary.findViewById(position)).setText(((OrderItem) orderSummary.orderSummary.getItems().get(position)).getErrorMessage());
				((TextView)orderSummary.findViewById(position)).setTextColor(Color.parseColor("#B51013"));
				((ScrollView)orderSummary.findViewById(R.id.ordersummary_layout)).scrollTo(0, 0);							
			}
		}		
	}

}
