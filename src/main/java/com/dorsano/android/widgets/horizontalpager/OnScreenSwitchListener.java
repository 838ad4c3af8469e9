package com.dorsano.android.widgets.horizontalpager;

/**
 * Hears which screen a HorizontalPager moves to.
 */
public interface OnScreenSwitchListener
{
  /**
   * @param screen
   *          the 0-based index of the child now shown
   */
  void onScreenSwitched(int screen);
}
