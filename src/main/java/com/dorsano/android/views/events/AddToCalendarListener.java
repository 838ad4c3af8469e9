package com.dorsano.android.views.events;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import unnamed.ProductInfo3;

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
		ProductInfo3 event = eventDetail.event;
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, EventDetail.toEventMillis(event.getSubtitle(), event.getImageUrl()));
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, EventDetail.toEventMillis(event.getDescription(), event.getPrice()));
		intent.putExtra(CalendarContract.Events.TITLE, event.getTitle());
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getPayload().getLabel() + ", " + event.getPayload().getValue());
		intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getSku());
		try {
			eventDetail.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(eventDetail, "No calendar application is installed on your device", Toast.LENGTH_LONG).show();
		}
	}
}
