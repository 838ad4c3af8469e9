/*
 * Keeps a FindWish screen's search button in step with its three fields whenever the email text
 * changes, reading the current text of every field from the shared screen.
 */
package com.dorsano.android.views.wishList;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same rule as the other find watchers with the checks in reverse order. Search is enabled when
 * the email is non-empty or both names are filled.
 */
final class FindWishEmailWatcher implements TextWatcher {

    /**
     * The screen whose email, first-name and last-name edits are read and whose searchButton is
     * set; the watcher holds no text of its own.
     */
    private FindWish findWish;

    FindWishEmailWatcher(FindWish view) {
        findWish = view;
    }

    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields are read fresh instead of using s, so the outcome does not depend on
        // which field fired.
        String emailString = findWish.emailEdit.getText().toString();
        String firstNameString = findWish.firstNameEdit.getText().toString();
        String lastNameString = findWish.lastNameEdit.getText().toString();

        if (emailString.length() > 0) {
            findWish.searchButton.setEnabled(true);
        } else {
            findWish.searchButton.setEnabled(false);
        }
        // Runs after the email check and can only enable, so an empty email with both names of
        // length 1 or more still ends enabled.
        if ((firstNameString.length() > 0) && (lastNameString.length() > 0)) {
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
