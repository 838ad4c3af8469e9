package com.dorsano.android.views.shop;

import android.view.View;

/**
 * Clears the search criteria when the clear brand search button is clicked.
 */
final class ClearSearchClickListener implements View.OnClickListener {

    private AddBrandsView addBrandsView;

    ClearSearchClickListener(final AddBrandsView addBrandsView) {

        this.addBrandsView = addBrandsView;
    }

    @Override
    public final void onClick(View view) {

        // Only the search bar text is emptied; nothing else is reset here.
        this.addBrandsView.searchBar.setText("");

    }
}
