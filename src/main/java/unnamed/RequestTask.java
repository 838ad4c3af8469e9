/*
 * Background Runnable that PUTs the chosen ship method code to the checkout service with an empty
 * body, then always sends one message to its TaggedHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

/** Sets the checkout's ship method, then notifies the handler; the status message is "Success" when it was set. */
public final class RequestTask implements Runnable
{
  private final String shipMethodCode;
  private final TaggedHandler handler;

  public RequestTask(String shipMethodCode, TaggedHandler handler, Context context)
  {
    this.shipMethodCode = shipMethodCode;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      CheckoutRequestBuilder.send("PUT", "/checkout/shipmethod/" + shipMethodCode, "");
    } catch (ServiceException e)
    {
      // On failure the stack trace is logged and the exception's text goes into the handler's tag;
      // on success the tag keeps whatever it held before.
      FileStorage.logStackTrace(e);
      handler.setTag(e.getMessage());
    }
    // The message is sent in both cases, so the handler has to read the tag to tell success from
    // failure.
    Message message = handler.obtainMessage();
    handler.sendMessage(message);
  }
}
