/*
 * Runs once after the brands screen's first layout: it reads the side index's measured height,
 * stores it as scrollOffset, derives each letter's cell height from it, builds the index and then
 * unregisters itself.
 */
package com.dorsano.android.views.shop;

import android.view.ViewTreeObserver;

/**
 * Sizes the brand index letters once the index view has a measured height.
 */
final class BrandsIndexLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private BrandsHandler brandsHandler;

    BrandsIndexLayoutListener(BrandsHandler brandsHandler) {
        this.brandsHandler = brandsHandler;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver observer = this.brandsHandler.brandsView.sideIndexLayout.getViewTreeObserver();

        this.brandsHandler.brandsView.scrollOffset = this.brandsHandler.brandsView.sideIndexLayout.getHeight();
        // The index column is split into 27 equal rows
        this.brandsHandler.brandsView.indexCellHeight = this.brandsHandler.brandsView.scrollOffset / 27;
        this.brandsHandler.brandsView.buildSideIndex();
        // Removed after the first layout so the index is only built once.
        observer.removeGlobalOnLayoutListener(this);
    }
}
