package unnamed;

import android.os.Message;

/**
 * Runs the request and always notifies the handler, tagging it with the error message on failure.
 */
public final class AsyncRequestTask2 implements Runnable
{
  private String username;

  private String password;

  private TaggedHandler handler;

  public AsyncRequestTask2(String username, String password, TaggedHandler handler)
  {
    this.username = username;
    this.password = password;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    try
    {
      GiftCardCheckout requestTask = new GiftCardCheckout(username, password);
      requestTask.submit();
    } catch (ServiceException e)
    {
      FileStorage.logStackTrace(e);
      // The tag is set before the message goes out, so the handler can detect failure.
      handler.setTag(e.getMessage());
    }
    // Sent after success and after a caught ServiceException alike.
    Message message = handler.obtainMessage();
    handler.sendMessage(message);
  }

}
