/*
 * Posts the shown item to Facebook when the dialog's confirm button is clicked. It gathers the
 * picture URL, share text, typed message, description and title from the host's item screen into a
 * Bundle, hands that to the screen's Facebook button, and reports the outcome with toasts.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;

import unnamed.AppSession;

final class FacebookPostListener implements DialogInterface.OnClickListener{

	private EditText text;
	private PostToWallClickListener host;
	
	FacebookPostListener(PostToWallClickListener thehost, EditText theText) {
		this.host = thehost;
		this.text = theText;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,final int id) {
		
		Bundle params = new Bundle();
		params.putString("picture",host.itemView.imageUrl);
		// Spaces become %20 here and in the link, so "a b" is sent as "a%20b"; no other character
		// is changed.
		params.putString("caption",host.shareText.toString().replace(" ", "%20"));
		params.putString("message",text.getText().toString());
		params.putString("description", host.itemView.descriptionText
				.getText().toString());
		params.putString("name",host.itemView.titleText.getText().toString());
		params.putString("link",host.shareText.toString().replace(" ", "%20"));

		// Both exception types show the same toast and are not rethrown.
		try {
			host.itemView.facebookButton.postToWall(params);
		} catch (JSONException e) {
			Toast.makeText(host.itemView,"Could not post on Facebook", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(host.itemView,"Could not post on Facebook", Toast.LENGTH_LONG).show();
		} finally {
			// Runs after success or failure; the session flag is cleared once read, so each set
			// flag yields one success toast.
			if (AppSession.getInstance().isFacebookPosted()) {
				Toast.makeText(host.itemView,"Posted on Facebook Successfully", Toast.LENGTH_LONG).show();
				AppSession.getInstance().setFacebookPosted(false);
			}
		}
	}
}
