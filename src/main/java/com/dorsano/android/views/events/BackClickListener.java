/*
 * Click listener for the back control of FavStores, closing that screen with a result.
 */
package com.dorsano.android.views.events;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the saved stores: reports RESULT_OK, so the events reload, and closes the screen.
 */
final class BackClickListener implements View.OnClickListener
{
	private final FavStores stores;

	BackClickListener(FavStores stores)
	{
		this.stores = stores;
	}

	@Override
	public final void onClick(View view)
	{
		// setResult must come before finish() for the starting screen to receive it.
		stores.setResult(Activity.RESULT_OK);
		stores.finish();
	}
}
