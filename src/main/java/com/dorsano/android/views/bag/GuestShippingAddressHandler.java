/*
 * Handles the reply to the guest shipping address request, reading the outcome from the session
 * instead of from the message. A tag means the request failed. Without a tag, the checkout status
 * decides: an address id saves the screen's customerAddress as the session shipping contact and
 * closes the screen, and no id reopens the form with an error dialog. Every path that keeps the
 * screen open dismisses its loading dialog first.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CheckoutStatus;
import unnamed.TaggedHandler;

public final class GuestShippingAddressHandler extends TaggedHandler 
{	
	/**
	 * The screen that owns the loading dialog and the entered customerAddress; it is closed on
	 * success.
	 */
	private ShippingAddressGuestView shippingView;
	
	public GuestShippingAddressHandler(ShippingAddressGuestView parent) 
	{
		this.shippingView = parent;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message message) 
	{
		// A non-null tag takes the error path: the loading dialog closes and the tag text is
		// shown.
		if(getTag() != null)
		{
			shippingView.loadingDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(shippingView, getTag(), "Unable to reach shop.example.", null);
		}
		else
		{
			// The checkout status must exist and getAddressId() must not be null, since
			// equalsIgnoreCase is called on it directly.
			CheckoutStatus checkoutStatus = AppSession.getInstance().getCheckoutStatus();
			// A non-empty getAddressId() of the status accepts the address. It is saved as the
			// session shipping contact and the screen closes with RESULT_OK. An empty value shows
			// the invalid-address dialog.
			if(!checkoutStatus.getAddressId().equalsIgnoreCase(""))
			{					
				AppSession.getInstance().setShippingContact(shippingView.customerAddress);
				// setResult comes before finish() so the caller receives RESULT_OK when this
				// screen closes.
				shippingView.setResult(Activity.RESULT_OK);
				shippingView.finish();
			}
			else
			{				
				shippingView.loadingDialog.dismiss();
				AppUtils.showDialogWithTitleAndCallback(shippingView, "Please check the shipping address, make changes, and submit again", "Invalid Shipping Address", null);
			}
		}	   	
	}
}
