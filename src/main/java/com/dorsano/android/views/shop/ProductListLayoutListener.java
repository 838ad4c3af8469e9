package com.dorsano.android.views.shop;

import android.view.ViewTreeObserver;

/**
 * Sizes the brand index letters once the index view has a measured height.
 */
final class ProductListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private BrandsHandler productListView;

    ProductListLayoutListener(BrandsHandler productListView) {
        this.productListView = productListView;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver observer = this.productListView.brandsView.indexView.getViewTreeObserver();

        this.productListView.brandsView.indexHeight = this.productListView.brandsView.indexView.getHeight();
        // The index column is split into 27 equal rows
        this.productListView.brandsView.letterHeight = this.productListView.brandsView.indexHeight / 27;
        this.productListView.brandsView.buildIndex();
        // Removed after the first layout so the index is only built once.
        observer.removeGlobalOnLayoutListener(this);
    }
}
