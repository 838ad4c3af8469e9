/*
 * Opens the product details screen for the tapped list item. It passes the product's style id, the
 * list's source name and a fromList flag, plus the origin when the list came from a search.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unnamed.ProductListItem;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    private ProductListView listView;

    ProductItemClickListener(ProductListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        (intent = new Intent(this.listView, ProductDetailsView.class)).putExtra("styleId", ((ProductListItem) this.listView.products.get(position)).getStyleId());
        intent.putExtra("from", this.listView.sourceName);
        if ("search".equalsIgnoreCase(this.listView.origin)) {
            intent.putExtra("origin", this.listView.origin);
        }

        intent.putExtra("fromList", "true");
        // Because this puts the same key again, it replaces the earlier "from" value with yourLook
        // when the list belongs to that flow.
        if ("true".equals(this.listView.fromYourLook)) {
            intent.putExtra("from", "yourLook");
        }

        this.listView.startActivity(intent);
    }
}
