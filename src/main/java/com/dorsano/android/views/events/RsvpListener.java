/*
 * Opens the phone dialer with the store's title, which is used as its phone number, for the event
 * shown in EventDetail; ACTION_DIAL only fills in the number and leaves the call to the shopper.
 */
package com.dorsano.android.views.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Call to RSVP: opens the dialer with the event's store's number.
 */
final class RsvpListener implements View.OnClickListener
{
	private final EventDetail eventDetail;

	RsvpListener(EventDetail eventDetail)
	{
		this.eventDetail = eventDetail;
	}

	@Override
	public final void onClick(View view)
	{
		// The store's phone number is its title.
		eventDetail.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + eventDetail.event.getStore().getTitle())));
	}
}
