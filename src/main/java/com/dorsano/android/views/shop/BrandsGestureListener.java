/*
 * Turns drag gestures into index scrolling for BrandsView. Each scroll step moves the static touch
 * point it shares with BrandsTouchListener, and while that point stays at non-negative coordinates
 * the view jumps to the matching section.
 */
package com.dorsano.android.views.shop;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BrandsGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private BrandsView brandsView;

	
	BrandsGestureListener(final BrandsView brandsView) {
		this.brandsView = brandsView;
	}
	
	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
			final float distanceY) {
		
		BrandsView.touchStartX -= distanceX;
		BrandsView.touchStartY -= distanceY;
		if (BrandsView.touchStartX >= 0 && BrandsView.touchStartY >= 0) {
			brandsView.scrollToSection();
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final boolean onDown(final MotionEvent e) {
		// Returning true makes the detector report the down event as handled, which is what lets
		// BrandsTouchListener record the start point.
		return true;
	}
}
