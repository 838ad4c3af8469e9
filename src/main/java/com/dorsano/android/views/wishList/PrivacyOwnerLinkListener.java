/*
 * Opens the privacy policy URL from ServiceUrls with a view intent, started from the activity
 * reached through the adapter's owner field.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

/**
 * Always opens the privacy policy URL, whichever view was clicked. It is started through the
 * adapter's owner.
 */
final class PrivacyOwnerLinkListener implements View.OnClickListener {

    private GetOwnerWishListAdapter owner;
    private String url;
    private Intent viewIntent;

    PrivacyOwnerLinkListener(GetOwnerWishListAdapter adapter) {
        owner = adapter;
    }

    @Override
	public final void onClick(View v) {
        url = ServiceUrls.PRIVACY_POLICY_URL;
        // A new intent is built on every click; ACTION_VIEW with the parsed URI as its data lets
        // the platform pick the app that shows it.
        viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        owner.owner.startActivity(viewIntent);

    }


}
