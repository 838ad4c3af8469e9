/*
 * Enables the promotion screen's done button only while the code field is not empty and at least
 * one tier box is checked.
 */
package com.dorsano.android.views.bag;

import android.text.Editable;
import android.text.TextWatcher;

final class PromotionTextWatcher implements TextWatcher {
	private PromotionView view;

	PromotionTextWatcher(PromotionView theView) {
		this.view = theView;
	}

	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Runs on text changes only, so ticking a box alone does not re-evaluate the button.
		if ((s.length()) > 0
				&& ((view.firstTierCheckBox.isChecked()) || (view.secondTierCheckBox
						.isChecked()))) {
			(view.doneButton).setEnabled(true);
		} else {
			(view.doneButton).setEnabled(false);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
