/*
 * Stand-in for the Facebook service's asynchronous runner (the old Facebook Android SDK's role): runs the session's
 * calls off the UI thread.
 */
package unnamed;

import android.content.Context;

public class TaskLauncher
{
  FacebookSession session;

  public TaskLauncher(FacebookSession session)
  {
    this.session = session;
  }

  /** Ends the session in the background; the listener hears of success. */
  public void logout(Context context, CompletionCallback listener)
  {
    new LogoutThread(this, context, listener).start();
  }
}
