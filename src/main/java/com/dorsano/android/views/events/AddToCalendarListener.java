/*
 * Button listener on EventDetail that builds an ACTION_INSERT intent for the calendar provider's
 * events, filled from the screen's StoreEvent. Begin and end times come from
 * EventDetail.toEventMillis, which combines each separate date and time field. The calendar app
 * opens its own edit screen, so the event is stored only if the user saves it there.
 */
package com.dorsano.android.views.events;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import unnamed.StoreEvent;

/**
 * Hands the event (name, begin and end, store, details) to the device's calendar to be added.
 */
final class AddToCalendarListener implements View.OnClickListener
{
	private final EventDetail eventDetail;

	AddToCalendarListener(EventDetail eventDetail)
	{
		this.eventDetail = eventDetail;
	}

	@Override
	public final void onClick(View view)
	{
		StoreEvent event = eventDetail.event;
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		// EXTRA_EVENT_BEGIN_TIME and EXTRA_EVENT_END_TIME are read as milliseconds since the
		// epoch, which is why both pass through toEventMillis.
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, EventDetail.toEventMillis(event.getBeginDate(), event.getBeginTime()));
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, EventDetail.toEventMillis(event.getEndDate(), event.getEndTime()));
		intent.putExtra(CalendarContract.Events.TITLE, event.getName());
		// getStore() must not be null. For example, label "Main St" and value "Springfield" give
		// "Main St, Springfield".
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getStore().getLabel() + ", " + event.getStore().getValue());
		intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDetails());
		// startActivity throws ActivityNotFoundException when no app handles the insert, and the
		// toast is shown instead of the screen crashing.
		try {
			eventDetail.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(eventDetail, "No calendar application is installed on your device", Toast.LENGTH_LONG).show();
		}
	}
}
