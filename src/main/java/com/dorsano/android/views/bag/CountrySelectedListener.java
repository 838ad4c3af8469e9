/*
 * Selection handler for the country spinner on the payment screen. It turns the chosen country
 * name into a code. It then sets the zip field's input type, key listener and length filter, and
 * shows or hides the free-text state box to suit that country. Whether field contents are cleared
 * depends on addressFromAccount, and PaymentView.clearAddressFromAccount is called last on every
 * selection.
 */
package com.dorsano.android.views.bag;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;

import com.dorsano.android.R;

/**
 * @category Listener
 */
final class CountrySelectedListener implements OnItemSelectedListener 
{

	private PaymentView paymentView;
	
	/**
	 * @param paymentView
	 * 
	 */
	CountrySelectedListener(PaymentView paymentView) 
	{
		this.paymentView = paymentView;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		// The item text is looked up in countryNames to get countryCode.
		String countryName = parent.getItemAtPosition(position).toString();					
		// The spinner's items must be keys of countryNames, because countryCode is used below
		// without a null check.
		paymentView.countryCode = (String) paymentView.countryNames.map.get(countryName);
		// For US and CA the free-text state box is hidden and the zip field takes at most 5
		// digits (CA is changed below).
		if(paymentView.countryCode.equalsIgnoreCase("US") || paymentView.countryCode.equalsIgnoreCase("CA"))
		{
			// Fields are cleared only when the address was not loaded from the account, so a
			// prefilled zip survives.
			if(!paymentView.addressFromAccount)
			{
				// This drops a zip entered for the previous country, whose format may not suit the
				// new one.
				paymentView.zipField.setText("");
			}
			// The digit key listener limits typed characters to 0-9, and the filter below caps the
			// length at 5, so a 9-digit ZIP+4 cannot be entered.
			paymentView.zipField.setInputType(InputType.TYPE_CLASS_NUMBER);
			paymentView.zipField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			paymentView.findViewById(R.id.EditStateAlertlayout).setVisibility(View.GONE);
			
			// setFilters replaces any earlier filters, so each branch leaves exactly one length
			// filter.
			InputFilter FilterArray[] = new InputFilter[1];
		    FilterArray[0] = new InputFilter.LengthFilter(5);
		    paymentView.zipField.setFilters(FilterArray);				
		}
		else
		{			
			// For other countries the free-text state box is shown and the zip field takes up to
			// 10 letters or digits. stateCode comes from that box's current text.
			paymentView.findViewById(R.id.EditStateAlertlayout).setVisibility(View.VISIBLE);		
			if(!paymentView.addressFromAccount)
			{
				paymentView.zipField.setText("");
				EditText stateAlertText = (EditText)paymentView.findViewById(R.id.EditState_alert);
				// stateCode is read only when the fields are cleared; an address loaded from the
				// account keeps its stateCode.
				paymentView.stateCode = stateAlertText.getText().toString();
			}
			
			paymentView.zipField.setInputType(InputType.TYPE_CLASS_TEXT);
			// TextKeyListener accepts any characters, so postcodes that contain letters can be
			// typed.
			paymentView.zipField.setKeyListener(TextKeyListener.getInstance());

			InputFilter FilterArray[] = new InputFilter[1];
		    FilterArray[0] = new InputFilter.LengthFilter(10);
		    paymentView.zipField.setFilters(FilterArray);	
			}	

		// This runs after the branch above. For CA it sets the limit back to 10, takes letters
		// and hides the state box again, so CA ends at 10, not 5.
		if(paymentView.countryCode.equalsIgnoreCase("CA"))
		{			
			// For CA with an address not loaded from the account, the zip is cleared a second time
			// here, which changes nothing.
			if(!paymentView.addressFromAccount)
			{
				paymentView.zipField.setText("");
			}
			paymentView.zipField.setInputType(InputType.TYPE_CLASS_TEXT);
			paymentView.zipField.setKeyListener(TextKeyListener.getInstance());

			InputFilter FilterArray[] = new InputFilter[1];
		    FilterArray[0] = new InputFilter.LengthFilter(10);
		    paymentView.zipField.setFilters(FilterArray);			
			paymentView.findViewById(R.id.EditStateAlertlayout).setVisibility(View.GONE);
		}

		// Called on every selection, after countryCode and the zip rules are set.
		PaymentView.clearAddressFromAccount(paymentView);			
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
