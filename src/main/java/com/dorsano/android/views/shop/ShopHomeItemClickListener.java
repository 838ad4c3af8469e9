/*
 * Handles taps in a category list: the tapped position becomes selectedIndex and decides which
 * view opens next.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.widget.AdapterView;

import unnamed.Category;

final class ShopHomeItemClickListener implements AdapterView.OnItemClickListener {
    private ShopHomeView shopHomeView;

    ShopHomeItemClickListener(final ShopHomeView view) {
        shopHomeView = view;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long timeLong) {
        // The position is used directly as an index into the category tree's items, so list rows
        // must follow that order.
        shopHomeView.selectedIndex = position;

        // Categories with subcategories open the subcategory view; all others open the product
        // list.
        if (((Category) shopHomeView.categoryTree.getItems().get(position)).hasSubcategories()) {
            shopHomeView.navigate(ShopNavigation.SHOPHOMEVIEW_SUBCATEGORIES);
        } else {
            shopHomeView.navigate(ShopNavigation.PRODUCTLISTVIEW);
        }
    }
}
