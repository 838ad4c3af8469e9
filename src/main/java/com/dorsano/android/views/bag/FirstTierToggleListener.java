/*
 * Click handler that flips the promotion screen's first-tier checkbox when its row is tapped. The
 * tapped view is ignored.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class FirstTierToggleListener implements View.OnClickListener {

	private PromotionView view;

	FirstTierToggleListener(PromotionView theView) {
		this.view = theView;
	}

	public final void onClick(final View v) {

		// The row toggles the first-tier box.
		view.firstTierCheckBox.toggle();

	}
}
