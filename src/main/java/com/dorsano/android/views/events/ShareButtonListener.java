/*
 * Builds the share dialog for EventDetail and puts it, a new FacebookSession and the dialog's
 * LoginButton into EventDetail's fields, where the screen's later callbacks can reach them. Each
 * click replaces all three with fresh objects.
 */
package com.dorsano.android.views.events;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorsano.android.R;

import net.dorsano.android.utils.facebook.LoginButton;

import unnamed.FacebookSession;

/**
 * Opens the share dialog of an event: Twitter, and Facebook sign-in, whose activity results the
 * event screen hands to the session.
 */
final class ShareButtonListener implements View.OnClickListener
{
	final EventDetail eventDetail;

	ShareButtonListener(EventDetail eventDetail)
	{
		this.eventDetail = eventDetail;
	}

	@Override
	public final void onClick(View view)
	{
		eventDetail.dialog = new Dialog(eventDetail);
		eventDetail.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		eventDetail.dialog.setContentView(R.layout.event_share_dialog);
		eventDetail.dialog.setCancelable(true);
		((Button) eventDetail.dialog.findViewById(R.id.twitter_btn)).setOnClickListener(new ShareEventListener(this));
		eventDetail.facebookSession = new FacebookSession("YOUR_FACEBOOK_APP_ID");
		// The saved token is loaded before init, so the login button gets a session that already
		// carries it.
		FacebookSessionStore.initSession(eventDetail.facebookSession, eventDetail);
		eventDetail.loginButton = (LoginButton) eventDetail.dialog.findViewById(R.id.facebook_btn);
		// "publish_stream" is the only permission requested.
		eventDetail.loginButton.init(eventDetail, eventDetail.facebookSession, new String[] {"publish_stream"});
		eventDetail.dialog.show();
	}
}
