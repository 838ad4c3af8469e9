/*
 * Updates SearchStores after every zip edit, reading the field's current text rather than the
 * callback's arguments.
 */
package com.dorsano.android.views.events;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the clear icon and the search button in step with the zip: search needs 5 characters.
 */
final class ZipTextWatcher implements TextWatcher
{
	private final SearchStores searchStores;

	ZipTextWatcher(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
		int length = searchStores.zipEdit.getText().length();
		// Empty text hides the clear icon; "1234" shows the icon but keeps search off, and "12345"
		// turns search on.
		searchStores.clearZipIcon.setVisibility(length == 0 ? View.INVISIBLE : View.VISIBLE);
		searchStores.searchButton.setEnabled(length == 5);
	}

	/**
	 * Only the on-change callback is used; the other two do nothing.
	 */
	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public final void afterTextChanged(Editable text)
	{
	}
}
