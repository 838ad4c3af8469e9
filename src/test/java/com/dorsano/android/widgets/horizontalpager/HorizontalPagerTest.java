/*
 * Puts three children into a pager laid out at 480 by 800, then feeds it touch gestures built by
 * swipe and records the screens it reports to OnScreenSwitchListener. A fast drag steps one screen
 * in the direction of travel. A drag at the last screen, or a short slow one, reports nothing. The
 * field time keeps event times increasing across gestures.
 */
package com.dorsano.android.widgets.horizontalpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalPagerTest
{
  /**
   * A shared event clock, so each gesture starts after the previous one; swipe leaves it one
   * second past the last up event.
   */
  private long time = 1000;

  @Test
  public void swipesMoveOneScreenWithinTheChildrenAndReportIt()
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    HorizontalPager pager = new HorizontalPager(activity);
    for (int i = 0; i < 3; i++)
    {
      pager.addView(new FrameLayout(activity));
    }
    final List<Integer> screens = new ArrayList<Integer>();
    pager.setOnScreenSwitchListener(new OnScreenSwitchListener()
    {
      @Override
      public void onScreenSwitched(int screen)
      {
        screens.add(screen);
      }
    });
    pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    pager.layout(0, 0, 480, 800);
    // Child 1 starting at x 480 shows that each child sits one full pager width to the right of
    // the one before it.
    assertEquals(480, pager.getChildAt(1).getLeft());

    swipe(pager, 400, 100, 100); // fast to the left: next screen
    swipe(pager, 400, 100, 100);
    swipe(pager, 400, 100, 100); // already on the last screen
    swipe(pager, 100, 150, 2000); // short and slow: stays
    swipe(pager, 100, 400, 100); // fast to the right: previous screen

    // Five swipes give three switches: 0 to 1, 1 to 2, none at the last screen, none for the slow
    // 50-pixel drag, then back to 1.
    assertEquals(Arrays.asList(1, 2, 1), screens);
  }

  private void swipe(HorizontalPager pager, float fromX, float toX, long millis)
  {
    long down = time;
    // Every event carries the down time as its gesture start, and y stays at 300, so only
    // horizontal motion is produced.
    pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
    for (int step = 1; step <= 4; step++)
    {
      // Four moves split time and distance evenly: 400 to 100 over 100 ms gives x 325, 250, 175
      // and 100 at 25 ms steps.
      time = down + millis * step / 4;
      float x = fromX + (toX - fromX) * step / 4;
      pager.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, 300, 0));
    }
    pager.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_UP, toX, 300, 0));
    time += 1000;
  }
}
