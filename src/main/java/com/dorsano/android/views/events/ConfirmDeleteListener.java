/*
 * Confirms a store deletion, using the adapter and the row position held by the
 * DeleteStoreListener that asked.
 */
package com.dorsano.android.views.events;

import android.content.DialogInterface;

/**
 * "Yes" of the delete question: removes the store of the row from "myPrefs" and shows the list again.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	private final DeleteStoreListener deleteListener;

	ConfirmDeleteListener(DeleteStoreListener deleteListener)
	{
		this.deleteListener = deleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		FavStores stores = deleteListener.adapter.stores;
		// storeKeys is indexed by row position, so it must match the rows shown. commit() writes
		// the preference before the list is reloaded.
		stores.storePrefs.edit().remove(stores.storeKeys[deleteListener.position].toString()).commit();
		stores.reloadStores();
		// Called after reloadStores, so the list redraws from the reloaded stores.
		deleteListener.adapter.notifyDataSetChanged();
	}
}
