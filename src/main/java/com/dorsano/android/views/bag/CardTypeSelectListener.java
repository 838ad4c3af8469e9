/*
 * Handles a pick in the card-type dialog: it stores the chosen label in PaymentView.cardType,
 * shows it in CardType_alert, switches the seclay and explayout rows and the card-number row
 * background to suit the type, then dismisses the dialog.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

/**
 * @category Listener
 */
final class CardTypeSelectListener implements OnClickListener 
{
	private CardTypeDialogClickListener cardTypeDialog;
	
	/**
	 * @param cardTypeDialogClickListener 
	 * 
	 */
	CardTypeSelectListener(CardTypeDialogClickListener cardTypeDialogClickListener) 
	{
		this.cardTypeDialog = cardTypeDialogClickListener;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// which is the tapped row index in adapter, so getItem(which) returns the label shown on
		// that row.
		cardTypeDialog.paymentView.cardType = (String) cardTypeDialog.adapter.getItem(which);
		((TextView)cardTypeDialog.paymentView.findViewById(R.id.CardType_alert)).setText(cardTypeDialog.paymentView.cardType);					

		// Only "Dorsano Card", in any case, hides seclay and explayout and gives cardNolayout the
		// bottom-row background; any other label brings both rows back and restores the inside-row
		// background.
		if(cardTypeDialog.paymentView.cardType.equalsIgnoreCase("Dorsano Card"))
		{
			((LinearLayout)cardTypeDialog.paymentView.findViewById(R.id.seclay)).setVisibility(View.GONE);
			((LinearLayout)cardTypeDialog.paymentView.findViewById(R.id.explayout)).setVisibility(View.GONE);
			((LinearLayout)cardTypeDialog.paymentView.findViewById(R.id.cardNolayout)).setBackgroundResource(R.drawable.list_view_bottomrow);
		}
		else
		{
			((LinearLayout)cardTypeDialog.paymentView.findViewById(R.id.seclay)).setVisibility(View.VISIBLE);
			((LinearLayout)cardTypeDialog.paymentView.findViewById(R.id.explayout)).setVisibility(View.VISIBLE);
			((LinearLayout)cardTypeDialog.paymentView.findViewById(R.id.cardNolayout)).setBackgroundResource(R.drawable.list_view_insiderow);			
		}	
		
		// Labels are kept as displayed here, and BillingAddressCheckHandler maps them to type codes at
		// submit time.
		dialog.dismiss();	
	}

}
