/*
 * Opens the terms of use URL through an ACTION_VIEW intent, started from the wish products
 * adapter's productView, rebuilding the url and intent fields on each click.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

final class TermsSearchLinkListener implements View.OnClickListener {
	private WishProductsAdapter owner;
	
	private String url;
	private Intent intent;

	TermsSearchLinkListener(WishProductsAdapter owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
        url = ServiceUrls.TERMS_OF_USE_URL;
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		owner.productView.startActivity(intent);
	}
}
