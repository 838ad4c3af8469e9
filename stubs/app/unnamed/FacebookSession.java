/*
 * Stand-in for the Facebook service behind the app's sharing (the session role of the old Facebook Android SDK).
 * It authorizes locally, without the Facebook app or the network, and keeps the wall posts in memory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FacebookSession
{
  private static final List<Bundle> WALL = new ArrayList<Bundle>();

  private final String appId;
  private String accessToken;

  public FacebookSession(String appId)
  {
    this.appId = appId;
  }

  public boolean isSessionValid()
  {
    // Any non-null token counts, including one given to setAccessToken, and it never expires. The
    // SDK's isSessionValid also requires the token's expiry time, when one is set, to lie ahead.
    return accessToken != null;
  }

  public String getAccessToken()
  {
    return accessToken;
  }

  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }

  /** Grants the permissions at once: there is no Facebook app to ask. */
  public void authorize(Activity activity, String[] permissions)
  {
    accessToken = appId + "|" + UUID.randomUUID();
  }

  /** No authorization screen was started, so no result comes back to it. */
  public void handleActivityResult(int requestCode, int resultCode, Intent data)
  {
  }

  /** Ends the session; answers "true" as the service does. */
  public String expireSession(Context context) throws IOException
  {
    accessToken = null;
    return "true";
  }

  /** Posts to the shopper's wall; answers the new post's id. */
  public String post(Bundle params) throws IOException
  {
    if (!isSessionValid())
    {
      throw new IOException("An active access token must be used to post.");
    }
    synchronized (WALL)
    {
      WALL.add(new Bundle(params));
      return "{\"id\":\"" + WALL.size() + "\"}";
    }
  }

  /** The posts made so far. */
  public static List<Bundle> getWallPosts()
  {
    synchronized (WALL)
    {
      return new ArrayList<Bundle>(WALL);
    }
  }
}
