/*
 * Turns scroll gestures into changes of a touch offset kept in static fields of AddBrandsView, so
 * every instance shares it, and asks the view to scroll to a section while both offsets stay
 * non-negative.
 */
package com.dorsano.android.views.shop;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BrandsScrollListener extends GestureDetector.SimpleOnGestureListener {
    private AddBrandsView addBrandsView;

    BrandsScrollListener(final AddBrandsView view) {
        addBrandsView = view;
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // GestureDetector reports distance as old position minus new, so dragging 20 pixels left
        // from touchX 50 gives distanceX 20 and leaves touchX at 30.
        AddBrandsView.touchX -= distanceX;
        AddBrandsView.touchY -= distanceY;
        if ((AddBrandsView.touchX >= 0) && (AddBrandsView.touchY >= 0)) {
            addBrandsView.scrollToSection();
        }
        return super.onScroll(event1, event2, distanceX, distanceY);
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }
}
