package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class PaymentResultHandler extends TaggedHandler {
	
	private PaymentView view;
	
	public PaymentResultHandler(PaymentView theView) {
		super();
		this.view = theView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// This is read before the tag check; the promotion request sets the status even when it
		// failed.
		String statusCode = AppSession.getInstance().getLastError().getKey();
		
		if (getTag() != null) {
			view.loadingDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(view, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
		} else {
			// Only an exact "200" finishes with RESULT_OK. Any other status shows the service's
			// message.
			if (statusCode.equals("200")) {
				//SUCCESS
				view.setResult(Activity.RESULT_OK);
				view.finish();

			} else {
				view.loadingDialog.dismiss();
				AppUtils.showMessage(view, AppSession.getInstance().getLastError().getValue());
			}
		}
	}
}
