/*
 * Builds a map search for the store address of the event shown by EventDetail and starts it as a
 * view intent; if no installed app can take it, a long toast is shown instead.
 */
package com.dorsano.android.views.events;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the way to the event's store in the device's maps.
 */
final class DirectionsListener implements View.OnClickListener
{
	private final EventDetail eventDetail;

	DirectionsListener(EventDetail eventDetail)
	{
		this.eventDetail = eventDetail;
	}

	@Override
	public final void onClick(View view)
	{
		// The store's address is its value.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(eventDetail.event.getStore().getValue())));
		// Uri.encode escapes the spaces and commas of the address so it stays one q value after
		// the fixed 0,0 point.
		try {
			eventDetail.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(eventDetail, "No maps application is installed on your device", Toast.LENGTH_LONG).show();
		}
	}
}
