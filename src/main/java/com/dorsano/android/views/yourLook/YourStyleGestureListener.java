/*
 * Gesture callbacks for YourStylePagerView. A confirmed single tap opens ProductListView as a
 * search for the look on the current page, with its keyword and its name as the title.
 * YourStyleTouchListener and the pager's onTouchEvent feed touch events into the detector that
 * owns this listener.
 */
package com.dorsano.android.views.yourLook;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorsano.android.views.shop.ProductListView;

import unnamed.LookItem;

final class YourStyleGestureListener extends GestureDetector.SimpleOnGestureListener {
    private YourStylePagerView pager;

    YourStyleGestureListener(YourStylePagerView yourStylePagerView) {
        this.pager = yourStylePagerView;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        // Only defers to the base class, which reports the tap as not consumed.
        return super.onSingleTapUp(motionEvent);
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {

        // Taps before the data arrives, or when there are no looks, are ignored. currentPage must be
        // a valid index into items.
        if (pager.items != null && !pager.items.isEmpty()) {
            Intent intent = new Intent(pager, ProductListView.class);
            intent.putExtra("origin", "search");
            intent.putExtra("isFromYourLook", "true");
            intent.putExtra("keyword", ((LookItem)pager.items.get(pager.currentPage)).getKeyword());
            intent.putExtra("titleName", ((LookItem)pager.items.get(pager.currentPage)).getName().replace("The", ""));
            pager.startActivity(intent);
        }
        // Returns false even when an activity was started.
        return false;
    }

}
