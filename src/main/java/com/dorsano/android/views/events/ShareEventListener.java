/*
 * Shares an EventDetail event through the Twitter app. It hides the detail's dialog, sends an
 * ACTION_SEND text holding the event name and a link with the store index, and dismisses the
 * dialog whether or not the share starts.
 */
package com.dorsano.android.views.events;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class ShareEventListener implements View.OnClickListener
{        
	private ShareButtonListener listener;
	
	ShareEventListener(ShareButtonListener listener)
	{
		this.listener = listener;
	}
	
    @Override
    public final void onClick(View view) 
	{
    	listener.eventDetail.dialog.hide();
    	
		Intent intent = new Intent(Intent.ACTION_SEND);	
		intent.putExtra(Intent.EXTRA_TEXT, "check out this event at acme:" + listener.eventDetail.event.getName() + " http://about.acme.example/MapPoint/MapResults.aspx?bizid=" + listener.eventDetail.event.getStore().getIndex());			
		try {
			// The explicit component targets only that app's post screen; when the app is absent,
			// startActivity throws ActivityNotFoundException and a toast is shown.
			intent.setComponent(new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"));
			listener.eventDetail.startActivity(intent);
		} catch(ActivityNotFoundException e){		
			Toast.makeText(listener.eventDetail, "Twitter application is not installed on your device", Toast.LENGTH_LONG).show();
		}
		listener.eventDetail.dialog.dismiss();
	}       
}
