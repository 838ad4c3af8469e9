/*
 * Click listener that flips PromotionView's secondTierCheckBox, so its checked-change listener
 * runs as for a tap on the box.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class SecondTierToggleListener implements View.OnClickListener {

	private PromotionView view;

	SecondTierToggleListener(PromotionView theView) {
		this.view = theView;
	}

	public final void onClick(final View v) {
		// The row toggles the second-tier box.
		view.secondTierCheckBox.toggle();
	}
}
