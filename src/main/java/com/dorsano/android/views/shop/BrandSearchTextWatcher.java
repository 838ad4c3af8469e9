/*
 * Watches the add-brands search text and updates AddBrandsView after each edit. searchMode and the
 * side index change only when the text goes from empty to non-empty or back, while the clear icon
 * follows the text on every edit.
 */
package com.dorsano.android.views.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the add-brands screen in step with its search bar: while text is typed the clear icon shows and the
 * side index holds only "#", since the list then holds only the brands that start with the text.
 */
final class BrandSearchTextWatcher implements TextWatcher {
    private final AddBrandsView addBrandsView;
    private final String[] allLetters;

    BrandSearchTextWatcher(AddBrandsView addBrandsView) {
        this.addBrandsView = addBrandsView;
        // The letters are taken once here, so leaving a search restores the letters the view held
        // at construction.
        this.allLetters = addBrandsView.letters;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        boolean searching = editable.length() > 0;
        // Typing "a" and then "ad" rebuilds the index only once; clearing back to "" rebuilds it
        // with all the letters.
        if (searching != this.addBrandsView.searchMode) {
            this.addBrandsView.searchMode = searching;
            this.addBrandsView.buildSideIndex(searching ? new String[] {"#"} : this.allLetters);
        }
        this.addBrandsView.clearIcon.setVisibility(searching ? View.VISIBLE : View.GONE);
    }
}
