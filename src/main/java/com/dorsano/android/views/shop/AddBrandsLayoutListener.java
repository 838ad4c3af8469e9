/*
 * Runs once, after the side index layout has been measured. It stores the layout height as
 * scrollOffset, derives itemHeight from it, builds the side index from the letters, and then
 * unregisters itself.
 */
package com.dorsano.android.views.shop;

import android.view.ViewTreeObserver;

/**
 * Sizes the brands side index once its layout height is known.
 */
final class AddBrandsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private AddBrandsView addBrandsView;

    AddBrandsLayoutListener(final AddBrandsView addBrandsView) {

        this.addBrandsView = addBrandsView;
    }

    @Override
    public final void onGlobalLayout() {

        ViewTreeObserver observer = addBrandsView.sideIndexLayout.getViewTreeObserver();
        addBrandsView.scrollOffset = addBrandsView.sideIndexLayout.getHeight();
        // For example, a height of 540 gives an itemHeight of 540 / 27 = 20.
        addBrandsView.itemHeight = addBrandsView.scrollOffset / 27;
        addBrandsView.buildSideIndex(addBrandsView.letters);
        // Global layout fires on every layout pass, so removing the listener keeps the index from
        // being rebuilt again.
        observer.removeGlobalOnLayoutListener(this);
    }
}
