/*
 * Re-decides the FindWish search button whenever the last-name text changes, with the same outcome
 * as the first-name and email watchers.
 */
package com.dorsano.android.views.wishList;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables search when both names are filled or the email is non-empty. Only onTextChanged acts;
 * the other callbacks are empty.
 */
final class FindWishLastNameWatcher implements TextWatcher {

    private FindWish findWish;

    FindWishLastNameWatcher(FindWish view) {
        findWish = view;
    }

    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text s is not used; both names are read from the screen so the other name's
        // current value counts too.
        String firstNameString = findWish.firstNameEdit.getText().toString();
        String lastNameString = findWish.lastNameEdit.getText().toString();

        if ((firstNameString.length() > 0) && (lastNameString.length() > 0)) {
            findWish.searchButton.setEnabled(true);
        } else {
            findWish.searchButton.setEnabled(false);
        }

        // This step only ever enables, so a non-empty email wins over a failed names check.
        if (findWish.emailEdit.length() > 0) {
            findWish.searchButton.setEnabled(true);
        }
    }

    @Override
	public final void afterTextChanged(Editable s) {
    }

    @Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
