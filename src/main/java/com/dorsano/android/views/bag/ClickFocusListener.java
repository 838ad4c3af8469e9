/*
 * Clicking a quantity field records its view id as the bag view's selected item id, then moves
 * focus onto that field.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class ClickFocusListener implements View.OnClickListener {

	private ShoppingBagAdapter holder;

	ClickFocusListener(final ShoppingBagAdapter adapter) {
		super();
		this.holder = adapter;
	}

	@Override
	public final void onClick(final View vi) {
		holder.shoppingBagView.selectedItemId = vi.getId();
		vi.requestFocus();
	}
}
