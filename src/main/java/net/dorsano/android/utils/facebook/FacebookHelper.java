package net.dorsano.android.utils.facebook;

import java.util.ArrayList;
import java.util.List;

/** Who hears of Facebook log-ins and log-outs. */
public final class FacebookHelper
{
  private static final List<FacebookCallback> LOGIN_LISTENERS = new ArrayList<FacebookCallback>();
  private static final List<FacebookListener> LOGOUT_LISTENERS = new ArrayList<FacebookListener>();

  private FacebookHelper()
  {
  }

  public static void addSessionListener(FacebookCallback listener)
  {
    LOGIN_LISTENERS.add(listener);
  }

  public static void addSessionCallback(FacebookListener listener)
  {
    LOGOUT_LISTENERS.add(listener);
  }

  static void notifyLogin()
  {
    for (FacebookCallback listener : LOGIN_LISTENERS)
    {
      listener.onComplete();
    }
  }

  static void notifyLogout()
  {
    for (FacebookListener listener : LOGOUT_LISTENERS)
    {
      listener.onFinished();
    }
  }
}
