/*
 * Starts SearchStores from FavStores with request code 1, so that FavStores can reload its saved
 * stores when the result comes back.
 */
package com.dorsano.android.views.events;

import android.content.Intent;
import android.view.View;

/**
 * Opens the store search from the saved stores; its result reloads them.
 */
final class OpenStoreSearchListener implements View.OnClickListener
{
	private final FavStores stores;

	OpenStoreSearchListener(FavStores stores)
	{
		this.stores = stores;
	}

	@Override
	public final void onClick(View view)
	{
		stores.startActivityForResult(new Intent(stores, SearchStores.class), 1);
	}
}
