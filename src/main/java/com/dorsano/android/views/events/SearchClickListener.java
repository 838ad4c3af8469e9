/*
 * Runs a zip-code store search from SearchStores: it hides the keyboard, then saves the entered
 * text in AppSession and calls searchStores() if the text is exactly five characters long,
 * otherwise it shows a message.
 */
package com.dorsano.android.views.events;

import android.view.View;

import unnamed.AppSession;
import unnamed.AppUtils;

/**
 * Searches the stores near the 5-digit zip that was entered, and keeps it for the next search.
 */
final class SearchClickListener implements View.OnClickListener
{
	private final SearchStores searchStores;

	SearchClickListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onClick(View view)
	{
		searchStores.inputManager.hideSoftInputFromWindow(searchStores.zipEdit.getWindowToken(), 0);
		String zip = searchStores.zipEdit.getText().toString();
		// Only the length is checked, so "1234" is refused while any five characters pass.
		if (zip.length() == 5) {
			AppSession.getInstance().setZipCode(zip);
			searchStores.searchStores();
		} else {
			AppUtils.showMessage(searchStores, "Enter a valid 5 digit ZIP code");
		}
	}
}
