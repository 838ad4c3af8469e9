/*
 * Handles a tap on a sub-category tile. It matches the tile's tag against category names to set
 * the view's position. It then navigates to the sub-category screen or the product list, depending
 * on whether that category has children.
 */
package com.dorsano.android.views.shop;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.Category;
import unnamed.LogLevel;

final class SubCategoryClickListener implements View.OnClickListener {
    private ShopSubCategoryView subCategoryView;

    SubCategoryClickListener(ShopSubCategoryView subCategoryView) {
        this.subCategoryView = subCategoryView;
    }

    @Override
    public final void onClick(View view) {
        // The tile is found by the clicked view's id, and its tag holds the category name to
        // match.
        String tag = (String) ((FrameLayout) this.subCategoryView.findViewById(view.getId())).getTag();
        LogLevel.DEBUG.ordinal();
        List categories = this.subCategoryView.categoryList.getItems();

        // The loop does not stop at a match, so with duplicate names the last one wins. With no
        // match, the previous position is kept.
        for (int i = 0; i < categories.size(); ++i) {
            if (((Category) categories.get(i)).getName().equals(tag)) {
                this.subCategoryView.position = i;
            }
        }

        if (((Category) this.subCategoryView.categoryList.getItems().get(this.subCategoryView.position)).hasSubcategories()) {
            this.subCategoryView.navigateTo(ShopViewType.SHOPHOMEVIEW_SUBCATEGORIES);
        } else {
            this.subCategoryView.navigateTo(ShopViewType.PRODUCTLISTVIEW);
        }

    }
}
