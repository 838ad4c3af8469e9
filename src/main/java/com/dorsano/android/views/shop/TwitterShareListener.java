/*
 * Shares the product through the Twitter app. The text joins the shared text, a blank line, the
 * product name, the title and a fixed handle. It is sent straight to the app's post activity, and
 * the share dialog is dismissed whether or not that app was found.
 */
package com.dorsano.android.views.shop;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import unnamed.LogLevel;

final class TwitterShareListener implements View.OnClickListener {
    private StringBuffer shareText;
    private ProductDetailsView detailsView;

    TwitterShareListener(ProductDetailsView detailsView, StringBuffer shareText) {
        this.detailsView = detailsView;
        this.shareText = shareText;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        StringBuffer tweetText;
        (tweetText = new StringBuffer()).append(this.shareText.toString()).append("\n\n").append(this.detailsView.nameText.getText().toString()).append(" ").append(this.detailsView.titleText.getText().toString()).append(" | @Brightmart");
        String logMessage = "Twitter Text: " + tweetText.toString();
        LogLevel.DEBUG.ordinal();
        intent.putExtra("android.intent.extra.TEXT", tweetText.toString());

        try {
            // Naming the component skips the chooser. When that activity is absent, startActivity
            // throws ActivityNotFoundException and a toast says the app is not installed.
            intent.setComponent(new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"));
            this.detailsView.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.detailsView, "Twitter application is not installed on your device", Toast.LENGTH_LONG).show();
        }

        this.detailsView.shareDialog.dismiss();
    }
}
