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
        ViewTreeObserver observer = this.productListView.brandsView.sideIndexLayout.getViewTreeObserver();

        this.productListView.brandsView.scrollOffset = this.productListView.brandsView.sideIndexLayout.getHeight();
        // The index column is split into 27 equal rows
        this.productListView.brandsView.indexCellHeight = this.productListView.brandsView.scrollOffset / 27;
        this.productListView.brandsView.buildSideIndex();
        // Removed after the first layout so the index is only built once.
        observer.removeGlobalOnLayoutListener(this);
    }
}
