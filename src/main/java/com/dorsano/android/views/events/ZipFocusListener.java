/*
 * Changes SearchStores' clear icon when focus changes: gaining focus with text shows it, and
 * losing focus hides it.
 */
package com.dorsano.android.views.events;

import android.view.View;

/**
 * Shows the clear icon while the zip field has focus and text.
 */
final class ZipFocusListener implements View.OnFocusChangeListener
{
	private final SearchStores searchStores;

	ZipFocusListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Gaining focus on an empty field changes nothing, so the icon stays as it was.
		if (hasFocus && searchStores.zipEdit.getText().length() != 0) {
			searchStores.clearZipIcon.setVisibility(View.VISIBLE);
		} else if (!hasFocus) {
			searchStores.clearZipIcon.setVisibility(View.INVISIBLE);
		}
	}
}
