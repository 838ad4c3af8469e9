/*
 * Runs a search when a suggestion is picked: it opens the product list with the suggestion as
 * keyword and closes the search screen.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;

import com.dorsano.android.widgets.OnSuggestionSelectListener;

final class SearchSuggestionListener implements OnSuggestionSelectListener {
    private SearchView searchView;

    SearchSuggestionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onSelect(String suggestion) {
        // The placeholder "no suggestions" entry does nothing, whatever its case.
        if (!suggestion.equalsIgnoreCase("no suggestions")) {
            Intent intent;
            (intent = new Intent(this.searchView, ProductListView.class)).putExtra("origin", "search");
            intent.putExtra("from", this.searchView.from);
            intent.putExtra("keyword", suggestion);
            this.searchView.startActivity(intent);
            // finish removes the search screen, so going back from the results skips it.
            this.searchView.finish();
        }

    }
}
