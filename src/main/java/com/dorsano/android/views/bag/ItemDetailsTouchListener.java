/*
 * Passes touches on a view to the item screen's gesture detector. It first tells the scroll view
 * not to intercept them, so a gesture isn't taken over as a scroll.
 */
package com.dorsano.android.views.bag;

import android.view.MotionEvent;
import android.view.View;

final class ItemDetailsTouchListener implements View.OnTouchListener
{
    private ItemDetailsView itemDetailsView;

    ItemDetailsTouchListener(final ItemDetailsView view)
    {
        itemDetailsView = view;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        itemDetailsView.scrollView.requestDisallowInterceptTouchEvent(true);
        System.out.println("in on touch");
        return itemDetailsView.gestureDetector.onTouchEvent(event);
    }
}
