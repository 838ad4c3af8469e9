/*
 * Keeps the launcher, context and callback from construction for a single use in run. Failures are
 * only printed and are never reported to the caller.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Expires the current session in the background and notifies the callback on success.
 */
final class LogoutThread extends Thread
{
  private CompletionCallback callback;

  private TaskLauncher serviceCaller;

  private Context context;

  LogoutThread(TaskLauncher serviceCaller, Context context, CompletionCallback callback)
  {
    super();
    this.serviceCaller = serviceCaller;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    try
    {
      String logout = serviceCaller.session.expireSession(context);
      // An empty reply or the text false counts as failure. An AuthException is built only so its
      // stack trace is printed, and the callback is not called.
      if (logout.length() == 0 || logout.equals("false"))
      {
        AuthException authException = new AuthException("auth.expireSession failed");
        authException.getMessage();
        authException.printStackTrace();
      } else
      {
        callback.onComplete();
      }
    } catch (FileNotFoundException e)
    {
      // FileNotFoundException and MalformedURLException are IOException subclasses, so their
      // catches must come before the IOException one. Each path prints the trace and skips the
      // callback.
      e.getMessage();
      e.printStackTrace();
    } catch (MalformedURLException e)
    {
      e.getMessage();
      e.printStackTrace();
    } catch (IOException e)
    {
      e.getMessage();
      e.printStackTrace();
    }

  }

}
