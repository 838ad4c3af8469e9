/*
 * Handles taps on the events list built by MonthSectionAdapter, where header rows are month-name
 * Strings and event rows are Maps; only a Map row starts EventDetail, carrying its "eventid" as
 * the "event_id" extra.
 */
package com.dorsano.android.views.events;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the detail of a tapped event row; month headers are not rows.
 */
final class EventItemClickListener implements AdapterView.OnItemClickListener
{
	private final EventListView eventList;

	EventItemClickListener(EventListView eventList)
	{
		this.eventList = eventList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		// Header taps fall through silently; the adapter also reports headers as disabled.
		if (item instanceof Map) {
			Intent intent = new Intent(eventList, EventDetail.class);
			// The row's "eventid" is the event's position in AppSession.getEvents().
			intent.putExtra("event_id", (String) ((Map) item).get("eventid"));
			eventList.startActivity(intent);
		}
	}
}
