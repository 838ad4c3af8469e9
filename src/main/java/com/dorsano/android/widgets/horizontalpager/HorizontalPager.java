/*
 * Lays out every child at the pager's full size in one row and pages by scrolling the group
 * itself, so screen i sits at scroll X i times the width. A touch is taken once it moves past the
 * touch slop and then drags the scroll between the first and last screen. On release, snapToScreen
 * picks a target from the velocity or the position, starts the Scroller and updates currentScreen,
 * and computeScroll then feeds the animation into scrollTo frame by frame.
 */
package com.dorsano.android.widgets.horizontalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children side by side, one screen each. A horizontal swipe moves to the neighbouring
 * screen (a fast one always does, a slow one to the screen most in view) and snaps to it; the
 * listener hears of each switch.
 */
public class HorizontalPager extends ViewGroup
{
  /** A swipe faster than this, in dp per second, moves one screen whatever its length. */
  private static final int SNAP_VELOCITY = 600;

  /**
   * Animates snaps; while it runs, onLayout leaves the scroll alone and a new down is treated as a
   * drag.
   */
  private final Scroller scroller;

  /**
   * Platform distance in pixels a touch must move before it counts as a horizontal drag.
   */
  private final int touchSlop;

  /**
   * SNAP_VELOCITY in pixels per second for this display, so a density of 2.0 gives 1200.
   */
  private final float snapVelocity;

  /**
   * Obtained on the first touch event and recycled on up or cancel; it is null between gestures.
   */
  private VelocityTracker velocityTracker;

  /**
   * X of the last handled event, used both for the slop test and as the base of each scroll step.
   */
  private float lastMotionX;

  private boolean dragging;

  /**
   * Index of the screen last snapped to; starts at 0.
   */
  private int currentScreen;

  private OnScreenSwitchListener onScreenSwitchListener;

  public HorizontalPager(Context context)
  {
    this(context, null);
  }

  public HorizontalPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    scroller = new Scroller(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    snapVelocity = SNAP_VELOCITY * context.getResources().getDisplayMetrics().density;
  }

  public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener)
  {
    this.onScreenSwitchListener = onScreenSwitchListener;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Every child is measured at exactly the pager's own size, so each one fills one screen.
    int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++)
    {
      getChildAt(i).measure(childWidth, childHeight);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = right - left;
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      // Child i spans from i*width, so width 480 puts child 2 at 960 to 1440.
      child.layout(i * width, 0, (i + 1) * width, bottom - top);
    }
    // Skipped while a snap is animating so the animation is not cut short; otherwise the scroll is
    // put back on the current screen after a size change.
    if (scroller.isFinished())
    {
      scrollTo(currentScreen * width, 0);
    }
  }

  @Override
  public void computeScroll()
  {
    // computeScrollOffset is true while the animation runs; each step scrolls and asks for another
    // frame.
    if (scroller.computeScrollOffset())
    {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }

  /** Takes a horizontal drag away from the children once it passes the touch slop. */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      lastMotionX = event.getX();
      // A down while a snap is still running is taken at once, so the moving page can be caught.
      dragging = !scroller.isFinished();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastMotionX) > touchSlop)
    {
      dragging = true;
      lastMotionX = event.getX();
    }
    // True sends the rest of the gesture to onTouchEvent instead of the child.
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (velocityTracker == null)
    {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    float x = event.getX();
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        scroller.forceFinished(true);
        lastMotionX = x;
        break;
      case MotionEvent.ACTION_MOVE:
        // Same slop test as in onInterceptTouchEvent, for gestures that reach this method
        // directly.
        if (!dragging && Math.abs(x - lastMotionX) > touchSlop)
        {
          dragging = true;
          lastMotionX = x;
        }
        if (dragging)
        {
          int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
          // Moving the finger left raises scroll X, clamped to 0..maxScroll, so 3 children of
          // width 480 allow 0 to 960.
          scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastMotionX - x))), 0);
          lastMotionX = x;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Pixels per second; a positive value means the finger moved right, which shows the
        // previous screen.
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = velocityTracker.getXVelocity();
        if (velocity > snapVelocity)
        {
          snapToScreen(currentScreen - 1);
        } else if (velocity < -snapVelocity)
        {
          snapToScreen(currentScreen + 1);
        } else if (getWidth() > 0)
        {
          // Rounds to the nearest screen: width 480 and scroll 700 give (700 + 240) / 480 = 1.
          snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
        }
        velocityTracker.recycle();
        velocityTracker = null;
        dragging = false;
        break;
      default:
        break;
    }
    // Always consumes the event, so the pager keeps getting the whole gesture.
    return true;
  }

  private void snapToScreen(int screen)
  {
    // Clamped to a valid index, so a fast swipe on the first or last screen stays there; the
    // duration in ms equals the pixel distance.
    int target = Math.max(0, Math.min(screen, getChildCount() - 1));
    int delta = target * getWidth() - getScrollX();
    scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
    invalidate();
    // The listener is told only when the index changes, and it hears at once, before the animation
    // ends.
    if (target != currentScreen)
    {
      currentScreen = target;
      if (onScreenSwitchListener != null)
      {
        onScreenSwitchListener.onScreenSwitched(target);
      }
    }
  }
}
