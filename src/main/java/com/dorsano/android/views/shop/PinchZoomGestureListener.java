/*
 * Maps taps and swipes on PinchZoomView to its zoom and paging calls. A double tap flips the zoom
 * state, a confirmed single tap calls zoom(), and a horizontal fling pages between images while
 * the view is not scaled.
 */
package com.dorsano.android.views.shop;

import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.LogLevel;

/**
 * Gesture detector class for PinchZoomView.
 */
final class PinchZoomGestureListener extends
		GestureDetector.SimpleOnGestureListener {

	/**The PinchZoomView instance*/
	private PinchZoomView pinchView;
	
    /**
     * Constructor.
     * @param pinchView The View to update with gesture events.
     */
	PinchZoomGestureListener(final PinchZoomView pinchView) {
		super();
		this.pinchView = pinchView;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDoubleTap(final MotionEvent event) {
		// Toggle zoom in/out mode.
		pinchView.setZoomed(!pinchView.isZoomedIn);
		return super.onDoubleTap(event);
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent event) {
		LogLevel.DEBUG.ordinal();
		pinchView.zoom();
		return super.onSingleTapConfirmed(event);
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(final MotionEvent start, final MotionEvent end,
			final float velocityX, final float velocityY) {
		// Paging is considered only when the view is not scaled.
		if (!pinchView.isScaled) {
			try {
				// More than 200 pixels of vertical travel rejects the fling as not horizontal.
				if (Math.abs(start.getY() - end.getY()) > 200) {
					return false;
				}

				// A swipe needs over 100 pixels of horizontal travel and a horizontal speed over
				// 150; e.g. a start x of 400, an end x of 250 and a speed of -300 px/s show the
				// next image, unless the last one (imageCount - 1) is already showing.
				if (start.getX() - end.getX() > 100 && Math.abs(velocityX) > 150) {
					// Swipe Left
					if(pinchView.imageIndex < pinchView.imageCount - 1) {
						pinchView.showNext();
					}
				} else if (end.getX() - start.getX() > 100 && Math.abs(velocityX) > 150) {
					// Swipe Right
					if(pinchView.imageIndex > 0) {
						pinchView.showPrevious();
					}
				}
			} catch (final Exception ex) {
				final String message = "exception on swiping " + ex.getMessage();
				LogLevel.DEBUG.ordinal();
			}
		}

		// The fling is always reported as unhandled, even after paging.
		return false;
	}
}
