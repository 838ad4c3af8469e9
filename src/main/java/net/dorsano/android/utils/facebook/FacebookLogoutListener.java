/*
 * Callback run by FacebookSessionEvents for every registered listener on logout.
 */
package net.dorsano.android.utils.facebook;

/** Hears that the shopper has logged out of Facebook. */
public interface FacebookLogoutListener
{
  void onFinished();
}
