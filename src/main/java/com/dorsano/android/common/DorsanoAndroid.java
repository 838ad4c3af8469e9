/*
 * Android application subclass that exposes itself through a static field set in onCreate. It
 * loads the shared typefaces from the assets into the session and then marks itself ready. Screens
 * can also ask it for the screen size class and the width in pixels.
 */
package com.dorsano.android.common;

import android.app.Application;
import android.content.res.Configuration;

import unnamed.AppSession;

/** The application: prepares what the screens read from it and from AppSession. */
public class DorsanoAndroid extends Application
{
  /**
   * Null until onCreate runs, so getInstance returns null before that.
   */
  private static DorsanoAndroid instance;

  private boolean ready;

  public static DorsanoAndroid getInstance()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
    AppSession.getInstance().loadTypefaces(getAssets());
    ready = true;
  }

  public boolean isReady()
  {
    return ready;
  }

  /** Whether the screen is of the large or extra-large size class (tablets). */
  public boolean isLargeScreen()
  {
    int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    // The size classes are ordered constants, so >= LARGE also covers XLARGE.
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public int getDeviceWidth()
  {
    return getResources().getDisplayMetrics().widthPixels;
  }
}
