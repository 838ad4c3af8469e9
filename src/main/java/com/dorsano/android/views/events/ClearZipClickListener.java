/*
 * Clear control of the ZIP field on SearchStores; it resets that screen's shared zipEdit and
 * searchButton fields.
 */
package com.dorsano.android.views.events;

import android.view.View;

/**
 * Empties the zip field; an empty zip cannot be searched.
 */
final class ClearZipClickListener implements View.OnClickListener
{
	private final SearchStores searchStores;

	ClearZipClickListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onClick(View view)
	{
		searchStores.zipEdit.setText("");
		// The button is disabled here directly, so the search stays off even if clearing the text
		// does not change it.
		searchStores.searchButton.setEnabled(false);
	}
}
