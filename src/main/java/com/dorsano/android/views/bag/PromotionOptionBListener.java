package com.dorsano.android.views.bag;

import android.view.View;

final class PromotionOptionBListener implements View.OnClickListener {

	private PromotionView view;

	PromotionOptionBListener(PromotionView theView) {
		this.view = theView;
	}

	public final void onClick(final View v) {

		// Option B's row toggles the first-tier box.
		view.firstTierCheckBox.toggle();

	}
}
