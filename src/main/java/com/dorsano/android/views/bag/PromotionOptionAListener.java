package com.dorsano.android.views.bag;

import android.view.View;

final class PromotionOptionAListener implements View.OnClickListener {

	private PromotionView view;

	PromotionOptionAListener(PromotionView theView) {
		this.view = theView;
	}

	public final void onClick(final View v) {
		// Option A's row toggles the second-tier box.
		view.secondTierCheckBox.toggle();
	}
}
