/*
 * A button that toggles the Facebook session. init must run first to set the activity, session and
 * permissions; after that, each click logs out or authorizes depending on isSessionValid. After
 * either change the session is saved, the label refreshed and FacebookSessionEvents notified.
 */
package net.dorsano.android.utils.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dorsano.android.R;
import com.dorsano.android.views.events.FacebookSessionStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSession;
import unnamed.CompletionCallback;
import unnamed.FacebookSession;
import unnamed.TaskLauncher;

/** Logs the shopper in to Facebook, or out when logged in, and posts to their wall. */
public class LoginButton extends Button implements View.OnClickListener
{
  /**
   * Null until init runs, so init has to come before any click, wall post or label update.
   */
  private Activity activity;
  private FacebookSession session;
  private String[] permissions;

  public LoginButton(Context context)
  {
    super(context);
  }

  public LoginButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void init(Activity activity, FacebookSession session, String[] permissions)
  {
    this.activity = activity;
    this.session = session;
    this.permissions = permissions;
    setOnClickListener(this);
    showState();
  }

  @Override
  public void onClick(View view)
  {
    if (session.isSessionValid())
    {
      new TaskLauncher(session).logout(getContext(), new CompletionCallback()
      {
        @Override
        public void onComplete()
        {
          // Posting to the activity's UI thread lets the label change whatever thread the
          // completion callback arrives on.
          activity.runOnUiThread(new Runnable()
          {
            public void run()
            {
              FacebookSessionStore.saveSession(session, getContext());
              showState();
              FacebookSessionEvents.notifyLogout();
            }
          });
        }
      });
    } else
    {
      // Unlike logout, this branch saves, relabels and notifies right after authorize returns, on
      // the click's thread.
      session.authorize(activity, permissions);
      FacebookSessionStore.saveSession(session, getContext());
      showState();
      FacebookSessionEvents.notifyLogin();
    }
  }

  /** Posts to the shopper's wall; AppSession.isFacebookPosted() tells whether the post was made. */
  public void postToWall(Bundle params) throws JSONException, IOException
  {
    // The answer must be a JSON object with an id, or JSONException is thrown; an empty id sets
    // the posted flag to false.
    String id = new JSONObject(session.post(params)).getString("id");
    AppSession.getInstance().setFacebookPosted(id.length() > 0);
  }

  private void showState()
  {
    // Shows the logout text while the session is valid and the login text otherwise.
    setText(session.isSessionValid() ? R.string.facebook_logout : R.string.facebook_login);
  }
}
