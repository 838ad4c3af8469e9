/*
 * Reacts to PaymentView's new-credit-card checkbox. Checking it fills in the billing address,
 * shows addCreditDetailslayout, focuses the first-name field and unticks the saved-card boxes.
 * Unchecking it only hides the form.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorsano.android.R;

import unnamed.AppSession;

/**
 * @category Listener
 */
final class NewCreditCardCheckedListener implements OnCheckedChangeListener 
{
	private PaymentView paymentView;
	
	/**
	 * @param paymentView 
	 * 
	 */
	NewCreditCardCheckedListener(PaymentView paymentView) 
	{
		this.paymentView = paymentView;
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		LinearLayout layout = (LinearLayout)this.paymentView.findViewById(R.id.addCreditDetailslayout);
		if(isChecked)
		{					
			// The billing address is filled before the form is shown.
			PaymentView.populateBillingAddress(this.paymentView);
			layout.setVisibility(View.VISIBLE);
			EditText firstName = ((EditText)this.paymentView.findViewById(R.id.txt_EditFirstName));
			firstName.requestFocus();
			
			// Saved-card boxes use their savedCards index as view id, so ids 0 to size-1 are
			// unticked. This runs only when creditCardId is non-null and the session is signed in.
			if(this.paymentView.creditCardId != null && AppSession.getInstance().isSignedIn())
			{
				for(int x = 0; x < this.paymentView.savedCards.size(); x++)
				{
					((CheckBox) this.paymentView.findViewById(x)).setChecked(false);
				}					
			}
		}
		else
		{
			layout.setVisibility(View.GONE);
		}			  
	}
	

}
