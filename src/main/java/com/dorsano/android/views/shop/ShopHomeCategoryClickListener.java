/*
 * Handles taps on category tiles of a ShopHomeView. The tapped tile's tag names a category, that
 * category's index in the category tree becomes selectedIndex, and the view navigates to the
 * subcategories or to the product list depending on that category.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.Category;
import unnamed.LogLevel;

final class ShopHomeCategoryClickListener implements View.OnClickListener {
    private ShopHomeView shopHomeView;

    ShopHomeCategoryClickListener(final ShopHomeView view) {
        shopHomeView = view;
    }

    @Override
    public final void onClick(View view) {
        // Looks the clicked view up by id within the shop home view and casts it to FrameLayout;
        // its tag must hold the category name.
        FrameLayout tempView = (FrameLayout) shopHomeView.findViewById(view.getId());
        String tempModuleName = (String) tempView.getTag();
        LogLevel.DEBUG.ordinal();
        List<Category> shopHomeViewCategories = shopHomeView.categoryTree.getItems();
        // The loop has no break, so the last category with a matching name wins; with no match,
        // selectedIndex keeps its earlier value.
        for (int index = 0; index < shopHomeViewCategories.size(); index++) {
            Category shopHomeViewCategory = shopHomeViewCategories.get(index);
            if (shopHomeViewCategory.getName().equals(tempModuleName)) {
                shopHomeView.selectedIndex = index;
            }
        }
        if (((Category) shopHomeView.categoryTree.getItems().get(shopHomeView.selectedIndex)).hasSubcategories()) {
            shopHomeView.navigate(ShopNavigation.SHOPHOMEVIEW_SUBCATEGORIES);
        } else {
            shopHomeView.navigate(ShopNavigation.PRODUCTLISTVIEW);
        }
    }
}
