/*
 * Click listener that ignores every click it receives.
 */
package com.dorsano.android.views.wishList;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener() {}

	public final void onClick(View view) {}
}
