/*
 * Adds the chosen brand as a filter on the add-brands activity, then returns to FiltersView,
 * carrying over the category, keyword, title, origin and filter map. The flags bring an existing
 * FiltersView to the front and clear activities above it, instead of stacking a new one.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;

import com.dorsano.android.widgets.OnSuggestionSelectListener;

import java.util.HashMap;

/**
 * Invoked when a brand is selected from a list of brands.
 */
final class AddBrandsFiltersCallback implements OnSuggestionSelectListener {

    private AddBrandsView addBrandsView;

    AddBrandsFiltersCallback(final AddBrandsView addBrandsView) {
        this.addBrandsView = addBrandsView;
    }

    @Override
    public final void onSelect(String brand) {

        this.addBrandsView.addBrandFilter(brand);

        Intent filterIntent = new Intent(this.addBrandsView, FiltersView.class);
        filterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        filterIntent.putExtra("categoryId", this.addBrandsView.categoryId);
        filterIntent.putExtra("keyword", this.addBrandsView.keyword);
        filterIntent.putExtra("titleName", this.addBrandsView.titleName);
        filterIntent.putExtra("origin", this.addBrandsView.origin);

        // A null filter map is sent as an empty HashMap, so FiltersView always receives a map. A
        // non-null map must really be a HashMap, or the cast throws.
        if (this.addBrandsView.filters != null) {
            filterIntent.putExtra("filterValues", (HashMap<String, String>)this.addBrandsView.filters);
        } else {
            filterIntent.putExtra("filterValues", new HashMap<String, String>());
        }

        this.addBrandsView.startActivity(filterIntent);
        // Finishing removes the add-brands screen, so Back from FiltersView does not return to it.
        this.addBrandsView.finish();
    }
}
