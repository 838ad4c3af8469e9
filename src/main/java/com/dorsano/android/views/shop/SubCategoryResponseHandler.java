/*
 * Receives the CategoryLoader outcome for ShopSubCategoryView. onMessage records an error text,
 * and handleMessage then either shows the network error dialog or copies the category result from
 * AppSession into the view and builds its list.
 */
package com.dorsano.android.views.shop;

import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.MessageHandler;

public final class SubCategoryResponseHandler extends MessageHandler {

	final ShopSubCategoryView subCategoryView;
	private String exceptionMessage;
	
	public SubCategoryResponseHandler(final ShopSubCategoryView subCategoryView) {
		super();
		this.subCategoryView = subCategoryView;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		// The stored error is never cleared, so once onMessage has run, every later message takes
		// the error path.
		if (exceptionMessage != null) {		
			AppUtils.showDialogWithTitleAndCallback( 
					subCategoryView, 
				    "Please check your network settings and try again.", 
				    "Unable to reach shop.example.", new ErrorDialogRunnable(this));
		} else {
			AppSession appSession = AppSession.getInstance();
			subCategoryView.categoryList = appSession.getCategoryResult();
			subCategoryView.populateDepartments();
		}
	} 	
	
	@Override
	public final void onMessage(final String message) {
		exceptionMessage = message;
	}
}
