/*
 * Attached to the pager and to every page. It hands each touch to the activity's shared
 * gestureDetector and returns whether the detector consumed it.
 */
package com.dorsano.android.views.yourLook;

import android.view.MotionEvent;
import android.view.View;

final class YourStyleTouchListener implements View.OnTouchListener {
    private YourStylePagerView pager;

    YourStyleTouchListener(YourStylePagerView yourStylePagerView) {

        this.pager = yourStylePagerView;

    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return pager.gestureDetector.onTouchEvent(motionEvent);
    }
}
