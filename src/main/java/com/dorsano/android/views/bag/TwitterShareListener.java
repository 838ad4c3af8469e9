/*
 * Shares an item on Twitter from the item details screen's share dialog. It builds the tweet from
 * the share text and the item's name and title fields, sends it as EXTRA_TEXT in an ACTION_SEND
 * intent aimed at the Twitter app, and closes the share dialog.
 */
package com.dorsano.android.views.bag;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import unnamed.LogLevel;

final class TwitterShareListener implements View.OnClickListener {

	private ItemDetailsView view;
	private StringBuffer shareText;

	TwitterShareListener(ItemDetailsView theView, StringBuffer theShareText) {
		this.view = theView;
		this.shareText = theShareText;
	}

	public final void onClick(final View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		// The tweet text is the share text, a blank line, then brand, a space and name, followed
		// by " | @Dorsano".
		StringBuffer twitterTextToSend = new StringBuffer();
		// Example: share text "New in", name "Brand" and title "Bag" give "New in", a blank line,
		// then "Brand Bag" and the fixed suffix.
		twitterTextToSend.append(shareText.toString()).append("\n\n");
		twitterTextToSend.append(view.nameText.getText().toString()).append(" ")
				.append(view.titleText.getText().toString());
		twitterTextToSend.append(" | @Dorsano");
		String logMessage = "Twitter Text: " + twitterTextToSend.toString();
		LogLevel ll = LogLevel.DEBUG;
		int l = ll.ordinal();
		intent.putExtra(Intent.EXTRA_TEXT, twitterTextToSend.toString());

		try {
			// The explicit component lets only that app receive the intent; if it is absent,
			// startActivity throws ActivityNotFoundException and the toast shows.
			intent.setComponent(new ComponentName(
					"com.twitter.android", "com.twitter.android.PostActivity"));
			view.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(view,
					"Twitter application is not installed on your device",
					Toast.LENGTH_LONG).show();
		}
		// Runs on both paths, so the share dialog closes whether or not the Twitter app opened.
		view.shareDialog.dismiss();
	}
}
