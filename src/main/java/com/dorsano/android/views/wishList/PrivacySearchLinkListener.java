/*
 * Opens the privacy policy URL in whatever activity handles ACTION_VIEW, starting it from the wish
 * products adapter's productView; the url and intent fields are rebuilt on every click.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

final class PrivacySearchLinkListener implements View.OnClickListener {
	private WishProductsAdapter owner;
	
	private String url;
	private Intent intent;

	PrivacySearchLinkListener(WishProductsAdapter owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
        url = ServiceUrls.PRIVACY_POLICY_URL;
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		owner.productView.startActivity(intent);
	}
}
