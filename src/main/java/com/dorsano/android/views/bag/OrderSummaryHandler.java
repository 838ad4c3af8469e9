/*
 * Handles the reply to the order summary request. A non-null tag or an empty item list shows a
 * network error; otherwise, on the first load with a promo code other than FREESHIP, a DELETE
 * promotion request is sent first, and in all other cases the summary is displayed and the
 * progress dialog closed.
 */
package com.dorsano.android.views.bag;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsano.android.R;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.PromoRequest;
import unnamed.TaggedHandler;

public final class OrderSummaryHandler extends TaggedHandler {
	
	private OrderSummaryView view;
	
	public OrderSummaryHandler(OrderSummaryView theView) {
		super();
		this.view = theView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (getTag() != null) {
			view.progressDialog.dismiss();
			AppUtils.showDialogWithTitleAndCallback(view, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
		} else {
			// Keeps the session's summary on the view for this check and the display that follows.
			view.orderSummary = AppSession.getInstance().getOrderSummary();
			if ((view.orderSummary.getItems() != null) && (!view.orderSummary.getItems().isEmpty())) {
				// We have the order summary
				String shipMethod = AppSession.getInstance().getOrderSummary().getPromoCode();
				// The literal text "null" counts as no code. Example: on first load "SAVE10"
				// triggers the delete, while "freeship" or "null" goes straight to display.
				if ((view.firstLoad && shipMethod != null) && (!shipMethod.equals("null")) 
						&& (!shipMethod.equalsIgnoreCase("FREESHIP"))) {
					// Ship method is set and it's not the default - delete it
					OrderSummaryPromoHandler promoHandler = new OrderSummaryPromoHandler(view);
					promoHandler.setAction("DELETE");
					// The progress dialog stays open on this path; the DELETE reply goes to
					// OrderSummaryPromoHandler.
					PromoRequest promoRequest = new PromoRequest("", promoHandler, view);
					promoRequest.setAction("DELETE");
					promoRequest.execute();
				} else {
					OrderSummaryView.displayOrderSummary(view);
					view.progressDialog.dismiss();
				}
			}
			else {
				view.progressDialog.dismiss();
				
				LinearLayout summaryLayout = (LinearLayout) view.findViewById(R.id.summarylayout);
				// The summary layout is hidden so no empty summary shows behind the error.
				summaryLayout.setVisibility(View.GONE);
				
				AppUtils.showDialogWithTitleAndCallback(view, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
			}
		}
	}
}
