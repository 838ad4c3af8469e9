package com.dorsano.android.views.bag;

import android.os.Message;

import unnamed.AppUtils;
import unnamed.TaggedHandler;

/**
 * The loading dialog is dismissed first on both paths. On success the view is built with
 * PaymentView.showSavedCards().
 */
public final class PaymentHandler extends TaggedHandler {
	
	private PaymentView view;
	
	public PaymentHandler(PaymentView theView) {
		super();
		this.view = theView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		view.loadingDialog.dismiss();
		if (getTag() != null) {
			AppUtils.showDialogWithTitleAndCallback(view, getTag(), "Unable to reach Dorsano.com.", null);
		} else {
			PaymentView.showSavedCards(view);
		}
	}
}
