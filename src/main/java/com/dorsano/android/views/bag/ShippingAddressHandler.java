package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CheckoutStatus;
import unnamed.TaggedHandler;

/**
 * A non-null tag means the request failed, and the tag is shown as the message. Otherwise the
 * checkout status picks the outcome: "200" (any case) finishes with RESULT_OK, "500"
 * shows an error, and anything else shows a network error.
 */
public final class ShippingAddressHandler extends TaggedHandler {
	
	private ShippingAddressView view;
	
	public ShippingAddressHandler(ShippingAddressView theView) {
		super();
		this.view = theView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (getTag() != null) {
			view.progressDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(view, getTag(), "Unable to reach Dorsano.com.", null);
		} else {
			CheckoutStatus details = AppSession.getInstance().getCheckoutStatus();
			if (details.getStatus().equalsIgnoreCase("200")) {
				//SUCCESS
				view.setResult(Activity.RESULT_OK);
				view.finish();
			} else if (details.getStatus().equalsIgnoreCase("500")) {
				//ERROR
				view.progressDialog.dismiss();
				AppUtils.showDialogWithTitleAndCallback(view, "We're sorry, but we are unable to complete your request.", "Unexpected Error", null);
			} else {
				view.progressDialog.dismiss();
				AppUtils.showDialogWithTitleAndCallback(view, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
			}
		}
	}
}
