/*
 * Runs as the callback of the network error dialog: it hides the sub-category screen's loading
 * panel and shows its error text, reaching the screen through the handler's package-visible field.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

final class ErrorDialogRunnable implements Runnable {

	private SubCategoryResponseHandler handler;
    
    ErrorDialogRunnable(final SubCategoryResponseHandler handler) {
		this.handler = handler;
	}

	@Override
    public final void run() {
    	((LinearLayout) handler.subCategoryView.findViewById(R.id.shop_home_loading_dialog)).setVisibility(View.GONE);
    	((TextView) handler.subCategoryView.findViewById(R.id.txt_error)).setVisibility(View.VISIBLE);
    }
}
