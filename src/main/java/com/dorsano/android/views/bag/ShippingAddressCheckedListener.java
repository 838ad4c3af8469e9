/*
 * Makes ShippingAddressView's saved-address checkboxes a single choice. Checking one unticks the
 * new-address box and every other address box, then stores the entry as currentAddress along with
 * its addressId. Unchecking changes nothing, so currentAddress keeps the last pick.
 */
package com.dorsano.android.views.bag;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import unnamed.ContactEntry;

/**
 * @category Listener
 */
final class ShippingAddressCheckedListener implements OnCheckedChangeListener 
{
	private ShippingAddressView shippingAddressView;
	
	/**
	 * @param shippingAddressView 
	 * 
	 */
	ShippingAddressCheckedListener(ShippingAddressView shippingAddressView) 
	{
		this.shippingAddressView = shippingAddressView;		
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
	{
		if(isChecked)
		{
			shippingAddressView.newAddressCheckBox.setChecked(false);
			// The box's view id is its index in addresses; for example, id 1 keeps box 1 ticked
			// and reads addresses.get(1).
			int position = buttonView.getId();
			for(int x = 0; x < shippingAddressView.addresses.size(); x++)
			{
				CheckBox address = (CheckBox)shippingAddressView.findViewById(x);
				// Null-checked, so an index with no matching view is skipped.
				if(x != position && address != null)
				{
					address.setChecked(false);
				}									
			}
			
			shippingAddressView.currentAddress = (ContactEntry) shippingAddressView.addresses.get(position);				
			shippingAddressView.addressId = shippingAddressView.currentAddress.getAddressId();
		}
	}
}
