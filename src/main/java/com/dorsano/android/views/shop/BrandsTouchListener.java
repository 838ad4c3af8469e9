/*
 * Feeds touches on the brands index to BrandsView's gesture detector. A handled event becomes the
 * new shared touch point and scrolls to its section, while an unhandled finger-up hides the index
 * toast once the index is ready.
 */
package com.dorsano.android.views.shop;

import android.view.MotionEvent;
import android.view.View;

final class BrandsTouchListener implements View.OnTouchListener {

	private BrandsView brandsView;

	BrandsTouchListener(final BrandsView brandsView) {
		this.brandsView = brandsView;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		boolean result = false;

		if(brandsView.gestureDetector.onTouchEvent(event)) { 
			BrandsView.touchStartX=event.getX();
			BrandsView.touchStartY=event.getY();
			brandsView.scrollToSection();

			result = true;
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			if (brandsView.indexReady && brandsView.toastLayout != null) {
				brandsView.toastLayout.setVisibility(View.INVISIBLE);
			}
		}
		return result;
	}
}
