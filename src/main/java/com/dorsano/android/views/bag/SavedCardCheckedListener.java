/*
 * Makes PaymentView's saved-card checkboxes a single choice and records the chosen card. A checked
 * box unticks the new-card box and the other saved-card boxes, stores the card's id and type, and
 * shows layout unless the type is DorsanoCard. An unchecked box hides layout.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import unnamed.CreditCard;

/**
 * @category Listener
 */
final class SavedCardCheckedListener implements OnCheckedChangeListener 
{	
	private PaymentView paymentView;
	/**
	 * The details layout shown or hidden with the card selection.
	 */
	private LinearLayout layout;
	
	/**
	 * @param paymentView 
	 * @param layout 
	 * 
	 */
	SavedCardCheckedListener(PaymentView paymentView, LinearLayout layout) 
	{
		this.paymentView = paymentView;
		this.layout = layout;
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if(isChecked)
		{
			this.paymentView.creditCheckBox.setChecked(false);
			this.layout.setVisibility(View.VISIBLE);
						
			// The box's view id is its index in savedCards; for example, box id 2 stays ticked and
			// savedCards.get(2) supplies the card.
			int position = buttonView.getId();
			for(int x = 0; x < this.paymentView.savedCards.size(); x++)
			{
				CheckBox ctype = (CheckBox)this.paymentView.findViewById(x);
				// Null-checked, so an index with no matching view is skipped.
				if(x != position && ctype != null)
				{
					ctype.setChecked(false);
				}									
			}
			
			CreditCard cardInfo = (CreditCard) this.paymentView.savedCards.get(position);
			this.paymentView.selectedCardId = cardInfo.getCreditCardId();											
			this.paymentView.selectedCardType = cardInfo.getCardType();
			// "DorsanoCard" in any case hides layout, even though it was made visible above.
			if(cardInfo.getCardType().equalsIgnoreCase("DorsanoCard"))
			{
				this.layout.setVisibility(View.GONE);
			}
			else
			{
				this.layout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			this.layout.setVisibility(View.GONE);
		}
	}	
}
