package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;

/**
 * @category Listener
 */
final class ShippingChoiceDialogClickListener implements OnClickListener 
{
	final ShippingAddressView shippingView;
	final ArrayAdapter adapter;
	
	/**
	 * @param shippingAddressView 
	 * @param adapter 
	 * 
	 */
	ShippingChoiceDialogClickListener(ShippingAddressView shippingAddressView, ArrayAdapter adapter)
	{
		this.shippingView = shippingAddressView;
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		// Shows a single-choice state list with stateIndex as the pre-checked row.
		// AddressStateClickListener reads shippingView and adapter back from this object.
		AlertDialog.Builder builder = new AlertDialog.Builder(shippingView);
		Dialog stateDialog = builder
				.setSingleChoiceItems(adapter, shippingView.stateIndex, new AddressStateClickListener(this)).create();
		stateDialog.show();
	}
}
