/*
 * Finishes a store search started by NearMeClickListener: onMessage may record an error text, and
 * handleMessage then hides the loader, restores the buttons, shows the results and picks which
 * message to display, if any.
 */
package com.dorsano.android.views.events;

import android.os.Message;
import android.view.View;

import unnamed.MessageHandler;

/**
 * Ends a store search on the UI thread: shows the stores found, or the reason there are none.
 */
final class StoreSearchListener extends MessageHandler
{
	private final SearchStores searchStores;
	private String errorMessage;

	StoreSearchListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onMessage(String message)
	{
		errorMessage = message;
	}

	@Override
	public final void handleMessage(Message message)
	{
		searchStores.loadingLayout.setVisibility(View.INVISIBLE);
		// Matches ZipTextWatcher: search stays off unless the zip has five characters.
		searchStores.searchButton.setEnabled(searchStores.zipEdit.getText().length() == 5);
		searchStores.nearMeButton.setEnabled(true);
		searchStores.showSearchResults();
		// A recorded error takes priority over the no-stores text; with neither, errorText is left
		// as it was.
		if (errorMessage != null) {
			searchStores.errorText.setText(errorMessage);
			searchStores.errorText.setVisibility(View.VISIBLE);
		} else if (searchStores.stores.isEmpty()) {
			searchStores.errorText.setText("No stores were found near you.");
			searchStores.errorText.setVisibility(View.VISIBLE);
		}
	}
}
