/*
 * Applies the typed promotion when its apply button is tapped, hiding the soft keyboard for the
 * tapped view first.
 */
package com.dorsano.android.views.bag;

import android.view.View;

import unnamed.AppUtils;

final class PromotionApplyListener implements View.OnClickListener {

	private final PromotionView view;

	PromotionApplyListener(PromotionView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		AppUtils.hideKeyboard(view, v);
		PromotionView.applyPromotion(view);
	}
}
