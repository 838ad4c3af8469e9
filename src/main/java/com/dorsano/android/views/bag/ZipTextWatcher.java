/*
 * Keeps the store screen's clear icon and search button in step with the zip field's length after
 * each change.
 */
package com.dorsano.android.views.bag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ZipTextWatcher implements TextWatcher
{
    private StoreView storeView;

    ZipTextWatcher(final StoreView view)
    {
        storeView = view;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count)
    {
        // The icon is shown first and hidden again only for empty text. The search button turns on
        // at exactly five characters and off at any other non-zero length. Clearing the field
        // leaves the button unchanged, so typing "12345" and then deleting it keeps the button
        // enabled.
        storeView.zipClearIcon.setVisibility(View.VISIBLE);
        if (storeView.zipEditText.getText().length() == 0)
        {
            storeView.zipClearIcon.setVisibility(View.INVISIBLE);
        }
        else if (5 == storeView.zipEditText.getText().length())
        {
            storeView.searchButton.setEnabled(true);
        }
        else
        {
            storeView.searchButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count,
            final int after)
    {
        // ignore
    }

    @Override
    public final void afterTextChanged(final Editable s)
    {
        // ignore
    }
}
