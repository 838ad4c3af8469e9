/*
 * Forwards touches on the product image to the details view's gesture detector and returns whether
 * the detector consumed them.
 */
package com.dorsano.android.views.shop;

import android.view.MotionEvent;
import android.view.View;

final class ProductImageTouchListener implements View.OnTouchListener {
    private ProductDetailsView detailsView;

    ProductImageTouchListener(ProductDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Stops the enclosing scroll view from taking over the gesture, so horizontal flings reach
        // the detector.
        this.detailsView.scrollView.requestDisallowInterceptTouchEvent(true);
        System.out.println("in on touch");
        return this.detailsView.gestureDetector.onTouchEvent(event);
    }
}
