/*
 * Stores a FacebookSession's access token in a private preferences file so a later session can
 * start with it; initSession reads and saveSession writes the same file and key.
 */
package com.dorsano.android.views.events;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.FacebookSession;

/** Keeps the shopper's Facebook session between screens and runs of the app. */
public final class FacebookSessionStore
{
  private static final String PREFERENCES = "FacebookSession";
  private static final String TOKEN = "access_token";

  private FacebookSessionStore()
  {
  }

  /** Gives the session the access token saved by an earlier log-in, if any. */
  public static void initSession(FacebookSession session, Context context)
  {
    // With nothing saved, the default null is handed to the session.
    session.setAccessToken(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(TOKEN, null));
  }

  /** Saves the session's access token; a session without one clears it. */
  public static void saveSession(FacebookSession session, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
    editor.putString(TOKEN, session.getAccessToken());
    // commit writes synchronously, so the token is stored by the time saveSession returns.
    editor.commit();
  }
}
