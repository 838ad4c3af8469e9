/*
 * Opens the terms of use address held in ServiceUrls with a view intent from SearchStores, so the
 * page is shown by whichever app handles that URL.
 */
package com.dorsano.android.views.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

/**
 * Opens the store's terms of use in the browser.
 */
final class TermsClickListener implements View.OnClickListener
{
	private final SearchStores searchStores;

	TermsClickListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onClick(View view)
	{
		searchStores.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.TERMS_OF_USE_URL)));
	}
}
