/*
 * Click handler that toggles ShippingAddressView.newAddressCheckBox, which also fires any
 * checked-change listener set on that box.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @category Listener
 */
final class ShippingCheckToggleListener implements OnClickListener 
{
	private ShippingAddressView shippingAddressView;
	
	/**
	 * @param shippingAddressView 
	 * 
	 */
	ShippingCheckToggleListener(ShippingAddressView shippingAddressView) 
	{
		this.shippingAddressView = shippingAddressView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		shippingAddressView.newAddressCheckBox.toggle();		
	}
}
