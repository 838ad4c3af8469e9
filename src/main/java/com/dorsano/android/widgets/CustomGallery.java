/*
 * Gallery that ties animation speed to the gesture: scrolling uses a fixed 600 ms animation, while
 * a fling is turned into a single directional key press whose animation gets shorter as the fling
 * gets faster.
 */
package com.dorsano.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery{
	
	public CustomGallery(Context context) {
		  super(context);
		}

		public CustomGallery(Context context, AttributeSet attrs) {
		  super(context, attrs);
		}

		public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		     // Each scroll resets the duration, replacing any shorter value a previous fling left
		     // behind.
		     this.setAnimationDuration(600);
			 return super.onScroll(e1, e2, distanceX, distanceY);
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int keyCode;
			 float speed= Math.abs(velocityX);
			 if(speed > 2500){
				 speed= 2500;
			 }else if(speed < 650){
				 speed = 650;
			 }
			 // Speed is clamped to 650..2500 px/s first, so the duration stays positive and finite;
			 // e.g. 650 gives 1000 ms, 1100 gives floor(50000 / 500) = 100 ms and 2500 gives 26 ms.
			 this.setAnimationDuration((int)Math.floor(1/(speed - 600) * 50000));
			 // A finger moving right (end x greater than start x) sends DPAD_LEFT, stepping toward
			 // the previous item; moving left or not at all sends DPAD_RIGHT.
			 keyCode = (e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
			 this.onKeyDown(keyCode, null);
			 return true;
		}
		
	
}
