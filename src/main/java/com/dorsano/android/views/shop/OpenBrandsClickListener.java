/*
 * Opens the add-brands screen from the filters screen. It first collects the current selections,
 * then sends the category, keyword, title and origin. When a brand filter is already set, only the
 * brands not yet selected are sent, together with the filter map. Otherwise the full brand lists
 * are sent. A missing filter map is replaced by an empty one.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the add-brands screen, passing along the current filter state.
 *
 * @see FiltersView
 */
final class OpenBrandsClickListener implements View.OnClickListener {
    private FiltersView filtersView;

    OpenBrandsClickListener(final FiltersView filtersView) {
        this.filtersView = filtersView;
    }

    @Override
    public final void onClick(View view) {
        // This runs before filterValues is read below.
        filtersView.collectSelectedFilters();
        Intent addBrandsIntent = new Intent(filtersView, AddBrandsView.class);
        addBrandsIntent.putExtra("categoryId", filtersView.categoryId);
        addBrandsIntent.putExtra("keyword", filtersView.keyword);
        addBrandsIntent.putExtra("titleName", filtersView.titleName);
        addBrandsIntent.putExtra("origin", filtersView.origin);

        if (filtersView.filterValues != null) {
            // A value under brandsKey means some brands are already chosen. updateUnselectedBrands
            // then refreshes unselectedBrandNames and unselectedBrandIds before they are sent.
            if (filtersView.filterValues.get(filtersView.brandsKey) != null) {
                filtersView.updateUnselectedBrands(filtersView.filterValues);
                addBrandsIntent.putStringArrayListExtra("brandNames", (ArrayList<String>)filtersView.unselectedBrandNames);
                addBrandsIntent.putStringArrayListExtra("brandValues", (ArrayList<String>)filtersView.unselectedBrandIds);
                addBrandsIntent.putExtra("filterValues", (HashMap<String, String>)filtersView.filterValues);
            } else {
                addBrandsIntent.putStringArrayListExtra("brandNames", (ArrayList<String>)filtersView.brandNames);
                addBrandsIntent.putStringArrayListExtra("brandValues", (ArrayList<String>)filtersView.brandIds);
                addBrandsIntent.putExtra("filterValues", (HashMap<String, String>)filtersView.filterValues);
            }
        } else {
            addBrandsIntent.putStringArrayListExtra("brandNames", (ArrayList<String>)filtersView.brandNames);
            addBrandsIntent.putStringArrayListExtra("brandValues", (ArrayList<String>)filtersView.brandIds);
            // A null filterValues is sent as an empty HashMap, so the add-brands screen always
            // gets a map.
            addBrandsIntent.putExtra("filterValues", new HashMap<String, String>());
        }
        filtersView.startActivity(addBrandsIntent);
    }
}
