/*
 * Applies the sort option picked in the list's dialog. It dismisses the dialog, clears the loaded
 * pages, records the choice, and reloads either the search results or the category with the same
 * filters.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;

import unnamed.LogLevel;

final class ProductListDialogClickListener implements DialogInterface.OnClickListener {
    private ProductListView listView;

    ProductListDialogClickListener(ProductListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.listView.clearPages();
        StringBuilder logMessage;
        (logMessage = new StringBuilder()).append("Button click Id >").append(which);
        LogLevel.DEBUG.ordinal();
        this.listView.sortIndex = which;
        // The sort code is the option index plus 1000, so the second option (which = 1) gives
        // 1001.
        this.listView.applySort(which + 1000);
        if ("search".equals(this.listView.origin)) {
            this.listView.searchProducts(this.listView.filters, this.listView.keyword);
        } else {
            this.listView.loadCategory(this.listView.categoryId, this.listView.filters);
        }

    }
}
