package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * @category Listener
 */
final class ShippingStateSelectListener implements OnItemSelectedListener 
{
	private ShippingAddressGuestView shippingView;
	
	/**
	 * @param guestAddressView 
	 * 
	 */
	ShippingStateSelectListener(ShippingAddressGuestView guestAddressView) 
	{
		this.shippingView = guestAddressView;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		// Stores the item text in stateName and its stateCodes entry in stateSelection. Spinners
		// also call this for the initial selection, so both fields are set as soon as the list
		// shows.
		shippingView.stateName = parent.getItemAtPosition(position).toString();
		shippingView.stateSelection = (String) shippingView.stateCodes.stateCodes.get(shippingView.stateName);				
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) 
	{
		/* Required by Interface */
	}
}
