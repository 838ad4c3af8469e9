/*
 * Handles the reply to each guest address-save task and chains a second save before checkout goes
 * on. GuestCheckOutView.addressType records which save just returned. With sameShipCheckBox
 * checked, the second save stores the billing address as "shippingaddress"; with diffShipCheckBox
 * checked, it runs as "billingaddress". Once that second save returns, it stores the contacts in
 * AppSession and opens OrderSummaryView. A non-null tag ends the chain with an error, and an empty
 * addressId shows an invalid-address dialog instead.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CheckoutStatus;
import unnamed.AddressSaveTask;
import unnamed.TaggedHandler;

public final class GuestCheckoutHandler extends TaggedHandler 
{
	private GuestCheckOutView guestView;
	
	public GuestCheckoutHandler(GuestCheckOutView parent) 
	{
		this.guestView = parent;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message message) 
	{
		// A non-null tag counts as a failed request: the tag text becomes the dialog message,
		// under the fixed title.
		if(getTag() != null)
		{
			guestView.progressDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(guestView, getTag(), "Unable to reach shop.example.", null);
		}
		else
		{
			CheckoutStatus checkoutStatus = AppSession.getInstance().getCheckoutStatus();
			// Any non-empty addressId counts as a saved address; the empty string goes to the
			// invalid-address branch.
			if(!checkoutStatus.getAddressId().equalsIgnoreCase(""))
			{
				// Same address: the session gets billingContact as both shipping and billing
				// contact.
				if(guestView.sameShipCheckBox.isChecked())
				{					
					AppSession.getInstance().setShippingContact(guestView.billingContact);
					AppSession.getInstance().setBillingContact(guestView.billingContact);
					// Finish only when the shipping save has returned; otherwise save the billing
					// pair again as "shippingaddress", with a new handler that re-enters this
					// method.
					if(guestView.addressType.equalsIgnoreCase("shippingaddress"))
					{
						guestView.progressDialog.dismiss();
						Intent orderSummaryView = new Intent(guestView, OrderSummaryView.class);
						guestView.startActivityForResult(orderSummaryView, 65535);
					}
					else
					{
						guestView.addressType = "shippingaddress";
						AddressSaveTask shipTask = new AddressSaveTask(guestView.billingContact, guestView.billingAddress, guestView.addressType, new GuestCheckoutHandler(guestView), guestView);		
						shipTask.start();						
					}					
				}

				else if(guestView.diffShipCheckBox.isChecked())
				{
					AppSession.getInstance().setShippingContact(guestView.shippingContact);
					AppSession.getInstance().setBillingContact(guestView.billingContact);

					// Different address: finish once the billing save has returned; otherwise
					// start a billing save that comes back here.
					if(guestView.addressType.equalsIgnoreCase("billingaddress"))
					{
						guestView.progressDialog.dismiss();
						Intent orderSummaryView = new Intent(guestView, OrderSummaryView.class);
						guestView.startActivityForResult(orderSummaryView, 65535);
					}
					else
					{
						guestView.addressType = "billingaddress";			
						AddressSaveTask billTask = new AddressSaveTask(guestView.billingContact, guestView.billingAddress, guestView.addressType, new GuestCheckoutHandler(guestView), guestView);		
						billTask.start();
					}				
				}
			}
			else
			{			
				guestView.progressDialog.dismiss();		
				// The message names the type whose save just returned with no addressId.
				if(guestView.addressType.equalsIgnoreCase("billingaddress"))
				{
					AppUtils.showDialogWithTitleAndCallback(guestView, "Please check the billing address, make changes, and submit again", "Invalid Billing Address", null);								
				}
				else
				{
					AppUtils.showDialogWithTitleAndCallback(guestView, "Please check the shipping address, make changes, and submit again", "Invalid Shipping Address", null);								
				}
			}
		}
	}
}
