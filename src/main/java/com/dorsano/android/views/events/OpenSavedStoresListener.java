/*
 * Starts FavStores from the events list with request code 1, so that EventListView can reload its
 * stores and events when the result comes back.
 */
package com.dorsano.android.views.events;

import android.content.Intent;
import android.view.View;

/**
 * Opens the saved stores from the events list; its result reloads the stores and their events.
 */
final class OpenSavedStoresListener implements View.OnClickListener
{
	private final EventListView eventList;

	OpenSavedStoresListener(EventListView eventList)
	{
		this.eventList = eventList;
	}

	@Override
	public final void onClick(View view)
	{
		eventList.startActivityForResult(new Intent(eventList, FavStores.class), 1);
	}
}
