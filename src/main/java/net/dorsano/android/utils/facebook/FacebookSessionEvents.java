/*
 * Static registry that LoginButton notifies; listeners added here are called in the order they
 * were registered whenever notifyLogin or notifyLogout runs.
 */
package net.dorsano.android.utils.facebook;

import java.util.ArrayList;
import java.util.List;

/** Who hears of Facebook log-ins and log-outs. */
public final class FacebookSessionEvents
{
  /**
   * Process-wide and never emptied here; adding the same listener twice makes it hear each event
   * twice.
   */
  private static final List<FacebookLoginListener> LOGIN_LISTENERS = new ArrayList<FacebookLoginListener>();
  private static final List<FacebookLogoutListener> LOGOUT_LISTENERS = new ArrayList<FacebookLogoutListener>();

  private FacebookSessionEvents()
  {
  }

  public static void addLoginListener(FacebookLoginListener listener)
  {
    LOGIN_LISTENERS.add(listener);
  }

  public static void addLogoutListener(FacebookLogoutListener listener)
  {
    LOGOUT_LISTENERS.add(listener);
  }

  /**
   * Package-private, so only this package raises events; listeners run on the caller's thread.
   */
  static void notifyLogin()
  {
    for (FacebookLoginListener listener : LOGIN_LISTENERS)
    {
      listener.onComplete();
    }
  }

  static void notifyLogout()
  {
    for (FacebookLogoutListener listener : LOGOUT_LISTENERS)
    {
      listener.onFinished();
    }
  }
}
