/*
 * Opens the return policy address held in ServiceUrls with a view intent from SearchStores, so the
 * page is shown by whichever app handles that URL.
 */
package com.dorsano.android.views.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ServiceUrls;

/**
 * Opens the store's return policy in the browser.
 */
final class ReturnPolicyClickListener implements View.OnClickListener
{
	private final SearchStores searchStores;

	ReturnPolicyClickListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onClick(View view)
	{
		searchStores.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.RETURN_POLICY_URL)));
	}
}
