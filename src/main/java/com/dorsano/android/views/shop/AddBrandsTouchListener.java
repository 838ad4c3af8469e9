/*
 * Sends each touch on the side index to the add-brands gesture detector. When the detector
 * consumes the event, the listener records the touch point and scrolls the list to the matching
 * section.
 */
package com.dorsano.android.views.shop;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touch events to the brands gesture detector and scrolls to the touched section.
 */
final class AddBrandsTouchListener implements View.OnTouchListener {

    private AddBrandsView addBrandsView;

    AddBrandsTouchListener(final AddBrandsView addBrandsView) {

        this.addBrandsView = addBrandsView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {

        boolean result = false;
        if (addBrandsView.gestureDetector.onTouchEvent(motion)) {
            // touchX and touchY are static, so they are shared by every AddBrandsView. They are
            // written before scrollToSection runs.
            AddBrandsView.touchX = motion.getX();
            AddBrandsView.touchY = motion.getY();
            addBrandsView.scrollToSection();
            result = true;
        } else {
            motion.getAction();
        }
        // Returning false leaves events the detector did not consume to the view's normal
        // handling.
        return result;
    }
}
