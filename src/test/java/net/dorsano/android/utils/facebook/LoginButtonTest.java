package net.dorsano.android.utils.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSession;
import unnamed.FacebookSession;

@RunWith(RobolectricTestRunner.class)
public class LoginButtonTest
{
  @Test
  public void aLoggedInShopperPostsAndLoggingOutEndsTheSessionForTheNextScreen() throws Exception
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LoginButton button = new LoginButton(activity);
    button.init(activity, new FacebookSession("app"), new String[] {"publish_stream"});
    button.performClick();
    Bundle post = new Bundle();
    post.putString("name", "Trail Shoe");
    button.postToWall(post);
    assertTrue(AppSession.getInstance().isFacebookPosted());
    assertEquals("Trail Shoe", last(FacebookSession.getWallPosts()).getString("name"));

    // A new share dialog's session picks up the saved log-in; its button logs out in the background.
    FacebookSession next = new FacebookSession("app");
    com.dorsano.android.views.events.EventsHelper.initSession(next, activity);
    LoginButton nextButton = new LoginButton(activity);
    nextButton.init(activity, next, new String[] {"publish_stream"});
    assertEquals("Log out", nextButton.getText().toString());
    nextButton.performClick();
    for (int i = 0; i < 100 && !"Log in".equals(nextButton.getText().toString()); i++)
    {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("Log in", nextButton.getText().toString());
    try
    {
      nextButton.postToWall(post);
      fail("posted without a session");
    } catch (IOException expected)
    {
    }
  }

  private static Bundle last(java.util.List<Bundle> posts)
  {
    return posts.get(posts.size() - 1);
  }
}
