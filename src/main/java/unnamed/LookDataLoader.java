/*
 * Runs on a worker thread: fetches /looks, parses it and stores it in the session. On a service or
 * JSON error nothing is stored, and the error text reaches onMessage before the message is sent.
 */
package unnamed;

import org.json.JSONException;

/** Loads the looks for men and women into AppSession.getLookData(), then tells the handler. */
public final class LookDataLoader implements Runnable
{
  private final MessageHandler handler;

  public LookDataLoader(MessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    String failure = null;
    try
    {
      AppSession.getInstance().setLookData(new LookData(ServiceCalls.read(ServiceCalls.send("GET",
          ServiceCalls.url("/looks", null), null))));
    } catch (ServiceException | JSONException e)
    {
      failure = e.getMessage();
    }
    handler.onMessage(failure);
    handler.sendMessage(handler.obtainMessage());
  }
}
