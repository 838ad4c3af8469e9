/*
 * Keeps the search view's query and buttons in step with the text field. After each edit it stores
 * the lowercased text. The search button and clear icon are enabled only while that text is
 * non-empty. The other two callbacks do nothing.
 */
package com.dorsano.android.views.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

import unnamed.LogLevel;

final class SearchTextWatcher implements TextWatcher {
    private SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Locale.ENGLISH makes the lowercasing the same on any device locale; for example, "I"
        // becomes "i" rather than a dotless i.
        this.searchView.auto_comp_query = editable.toString().toLowerCase(Locale.ENGLISH);
        if (this.searchView.auto_comp_query != null && this.searchView.auto_comp_query.length() > 0) {
            LogLevel.DEBUG.ordinal();
            this.searchView.search.setClickable(true);
            // The clear icon only shows while there is text.
            this.searchView.cancel.setVisibility(View.VISIBLE);
            // The search view itself handles the click, and each edit sets the same listener
            // again.
            this.searchView.search.setOnClickListener(this.searchView);
        } else {
            LogLevel.DEBUG.ordinal();
            // The click listener stays attached, but the button no longer takes clicks.
            this.searchView.cancel.setVisibility(View.GONE);
            this.searchView.search.setClickable(false);
        }

    }
}
