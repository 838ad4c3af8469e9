/*
 * Callback run by FacebookSessionEvents for every registered listener on login.
 */
package net.dorsano.android.utils.facebook;

/** Hears that the shopper has logged in to Facebook. */
public interface FacebookLoginListener
{
  void onComplete();
}
