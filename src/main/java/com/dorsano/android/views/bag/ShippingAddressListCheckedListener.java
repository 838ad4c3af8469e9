/*
 * Handles ShippingAddressView's new-address checkbox. Checking it fills the state spinner, shows
 * addresslistLayout, focuses txt_EditCity and unticks every saved-address box; unchecking only
 * hides the layout.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorsano.android.R;

/**
 * @category Listener
 */
final class ShippingAddressListCheckedListener implements OnCheckedChangeListener 
{
	private ShippingAddressView shippingAddressView;
	
	/**
	 * @param shippingAddressView 
	 * 
	 */
	ShippingAddressListCheckedListener(ShippingAddressView shippingAddressView) 
	{
		this.shippingAddressView = shippingAddressView;		
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
	{
		LinearLayout addresslayout = (LinearLayout)shippingAddressView.findViewById(R.id.addresslistLayout);
		if(isChecked)
		{	
			// The spinner is filled before the layout becomes visible.
			shippingAddressView.populateStateSpinner();
			addresslayout.setVisibility(View.VISIBLE);
			EditText fristName = ((EditText)shippingAddressView.findViewById(R.id.txt_EditCity));
			fristName.requestFocus();
			// A null addresses list skips the loop; otherwise view ids 0 to size-1 are the
			// saved-address boxes.
			if(shippingAddressView.addresses != null)
			{
				for(int x = 0; x < shippingAddressView.addresses.size(); x++)
				{
					((CheckBox)shippingAddressView.findViewById(x)).setChecked(false);
				}					
			}
		}
		else
		{
			addresslayout.setVisibility(View.GONE);
		}			  
	}
}
