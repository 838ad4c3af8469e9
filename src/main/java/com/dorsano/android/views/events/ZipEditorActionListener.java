/*
 * Lets the keyboard's search key on the zip field run the same check and search as the Search
 * button, through a new SearchClickListener.
 */
package com.dorsano.android.views.events;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action on the zip field searches as the Search button does.
 */
final class ZipEditorActionListener implements TextView.OnEditorActionListener
{
	private final SearchStores searchStores;

	ZipEditorActionListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		// Other actions return false, which leaves them to the field's default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			new SearchClickListener(searchStores).onClick(textView);
			return true;
		}
		return false;
	}
}
