/*
 * Counts down for 7 seconds, in 1-second ticks, and then hides the pinch-zoom controls through
 * PinchZoomView.hideControls.
 */
package com.dorsano.android.views.shop;

import android.os.CountDownTimer;

final class ZoomHideTimer extends CountDownTimer {

    private PinchZoomView pinchView;

    public ZoomHideTimer(final PinchZoomView pinchView) {

        super(7000, 1000);
        this.pinchView = pinchView;
    }

    @Override
    public final void onFinish() {

        PinchZoomView.hideControls(this.pinchView);
    }

    /**
     * The ticks do nothing, so only the end of the countdown has any effect.
     */
    @Override
    public final void onTick(long millisUntilFinished) {

    }

}
