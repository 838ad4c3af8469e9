/*
 * Opens the terms of use URL through an ACTION_VIEW intent started from the owner wish-list
 * activity held by the adapter; url and intent are rebuilt on each click.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

final class TermsOwnerLinkListener implements View.OnClickListener {
	private GetOwnerWishListAdapter owner;
	
	private String url;
	private Intent intent;

	TermsOwnerLinkListener(GetOwnerWishListAdapter adapter) {
		this.owner = adapter;
	}

	public final void onClick(View view) {
        url = ServiceUrls.TERMS_OF_USE_URL;
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		owner.owner.startActivity(intent);
	}
}
