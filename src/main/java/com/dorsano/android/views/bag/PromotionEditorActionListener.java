package com.dorsano.android.views.bag;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Apply Promotion Listener
 */
final class PromotionEditorActionListener implements TextView.OnEditorActionListener {

	private PromotionView view;

	PromotionEditorActionListener(PromotionView theView) {
		this.view = theView;
	}

	public final boolean onEditorAction(final TextView view, final int actionId,
			final KeyEvent event) {
		// Only the Send action applies the promotion. Returning false leaves the event
		// unconsumed.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			PromotionView.applyPromotion(this.view);
		}
		return false;
	}
}
