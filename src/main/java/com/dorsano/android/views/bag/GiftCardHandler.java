/*
 * Handles the reply to a gift card or note request for the payment screen. A non-null tag means
 * the request failed and becomes the dialog text; otherwise a promotion code in the session closes
 * the screen with RESULT_OK, and a null code shows a not-valid dialog.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class GiftCardHandler extends TaggedHandler {
	
	private PaymentView view;
	
	public GiftCardHandler(PaymentView theView) {
		super();
		this.view = theView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (getTag() != null) {
			view.loadingDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(view, getTag(), "Unable to reach Dorsano.com.", null);
		} else {
			if (AppSession.getInstance().getPromotion().getCode() != null) {
				//SUCCESS
				view.setResult(Activity.RESULT_OK);
				view.finish();
			} else {
				view.loadingDialog.dismiss();
				AppUtils.showDialogWithTitleAndCallback(view, "The gift card/Dorsano Note information you entered is not valid.", "Please check your card or note and try again", null);
			}
		}
	}
}
