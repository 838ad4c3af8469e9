/*
 * Runs when the billing-address reply message arrives. The session's checkout status decides
 * between an invalid-address dialog and the card path. On the card path, a card is built from the
 * payment form's fields and a card checkout task is started. The payment view's cardType is
 * rewritten in place, and PaymentViewHandler receives the task's own reply.
 */
package com.dorsano.android.views.bag;

import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CreditCard;
import unnamed.CreditCardCheckoutTask;
import unnamed.CheckoutStatus;
import unnamed.TaggedHandler;

/**
 * Handles the reply to the billing check. On success it maps the card type and starts the card
 * checkout task. Otherwise it closes the loading dialog and shows an error.
 */
public final class BillingAddressCheckHandler extends TaggedHandler
{		
	private PaymentView paymentView;

	/**
	 * A new handler is built for each request; it keeps the view so the reply can read the form
	 * fields and the loading dialog.
	 */
	public BillingAddressCheckHandler(PaymentView parent) 
	{
		this.paymentView = parent;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) 
	{		
		// A non-null tag takes the error path, and the tag text is shown in the dialog.
		if(getTag() != null)
		{
			paymentView.loadingDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(paymentView, getTag(), "Unable to reach shop.example.", null);
		}
		else
		{
			// The status comes from the shared session, not from msg.
			CheckoutStatus checkoutStatus = AppSession.getInstance().getCheckoutStatus();
			// An empty getAddressId() of the status means the address was rejected. A non-empty
			// value becomes the card's billing address id.
			if(!checkoutStatus.getAddressId().equalsIgnoreCase(""))
			{
				// Display labels become the type codes sent with the card, e.g. "American Express"
				// to "AmericanExpress". Unmatched labels pass through unchanged. An already mapped
				// code matches no label, so a second run changes nothing.
				if(paymentView.cardType.equalsIgnoreCase("Master Card"))
				{
					// The checks run one after another on the updated value, and no output equals
					// a later label, so the order of the checks has no effect.
					paymentView.cardType = "MasterCard";
				}
				
				if(paymentView.cardType.equalsIgnoreCase("American Express"))
				{
					paymentView.cardType = "AmericanExpress";
				}
				
				if(paymentView.cardType.equalsIgnoreCase("Discover"))
				{
					paymentView.cardType = "DiscoverNovus";
				}
				
				if(paymentView.cardType.equalsIgnoreCase("Dorsano Card"))
				{
					paymentView.cardType = "DorsanoCard";					
				}
				
				if(paymentView.cardType.equalsIgnoreCase("Dorsano Visa"))
				{
					paymentView.cardType = "DorsanoVisa";					
				}
				
				// The security code is stored in the session, not on the card object.
				AppSession.getInstance().setSecurityCode(paymentView.securityCodeField.getText().toString());
				
				// The loading dialog is left open on this path; only the two error branches
				// dismiss it here.
				CreditCard cardData = new CreditCard();				
				cardData.setBillingAddressId(checkoutStatus.getAddressId().toString());
				cardData.setCardType(paymentView.cardType);
				cardData.setCardNumber(paymentView.cardNumberField.getText().toString());
				// String.valueOf gives plain decimal text; no zero padding is added here.
				cardData.setExpirationMonth(String.valueOf(paymentView.selectedMonth));
				cardData.setExpirationYear(String.valueOf(paymentView.selectedYear));
				cardData.setFirstName(paymentView.firstNameField.getText().toString());
				cardData.setLastName(paymentView.lastNameField.getText().toString());			
				
					// When the gift box is checked, the gift number and access number go to the
					// task alongside the card. Both paths report to a new PaymentViewHandler.
					if(paymentView.giftCheckBox.isChecked())
					{
						// The gift number and access number are passed exactly as typed, without
						// trimming.
						CreditCardCheckoutTask giftTask = new CreditCardCheckoutTask(cardData, paymentView.giftNumberField.getText().toString(), paymentView.accessNumberField.getText().toString(), new PaymentViewHandler(paymentView), paymentView);	
						giftTask.start();
					}
					else
					{
						CreditCardCheckoutTask paymentTask = new CreditCardCheckoutTask(cardData, new PaymentViewHandler(paymentView), paymentView);				
						paymentTask.start();
					}				
			}		
			else
			{			
				// Dismissed before the dialog appears, so the spinner is not left beneath it.
				paymentView.loadingDialog.dismiss();
				AppUtils.showDialogWithTitleAndCallback(paymentView, "Please check the billing address, make changes, and submit again", "Invalid Billing Address", null);								
			}			
		}
	}
}
