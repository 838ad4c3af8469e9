/*
 * Keeps the dots and currentPage in step with HorizontalPager: each screen switch calls
 * highlightDot with the new position.
 */
package com.dorsano.android.views.yourLook;

import com.dorsano.android.widgets.horizontalpager.OnScreenSwitchListener;

import unnamed.LogLevel;

final class YourStyleScreenListener implements OnScreenSwitchListener {
    private YourStylePagerView pager;

    YourStyleScreenListener(YourStylePagerView yourStylePagerView) {

        this.pager = yourStylePagerView;

    }

    @Override
    public final void onScreenSwitched(final int position) {

        // highlightDot treats position as an index into items and into the dot ids.
        pager.highlightDot(position);
        final String msg = "@@@@@@@@@screen@@@@@@@@@@ " + position;
        LogLevel logLevel = LogLevel.DEBUG;
        logLevel.ordinal();
        logLevel = LogLevel.DEBUG;
        final String logMsg = "HorizontalPager, switched to screen: " + position;
        logLevel.ordinal();
    }
}
