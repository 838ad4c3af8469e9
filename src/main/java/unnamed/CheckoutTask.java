/*
 * Runs on a worker thread and posts to the checkout endpoint of the bag's owner through BagClient.
 * The text that BagClient.failure draws from the answer, or the ServiceException message, goes to
 * the callback. The Context argument is not kept.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Starts checkout of the session's bag: the service answers the bag with whether it may go on and, per row, what
 * stands in the way. A guest's checkout calls then go to the guest's bag. The callback hears the failure text
 * through onMessage, then gets message 0.
 */
public final class CheckoutTask implements Runnable
{
  private final boolean loggedIn;
  private final MessageHandler callback;

  public CheckoutTask(boolean loggedIn, MessageHandler callback, Context context)
  {
    this.loggedIn = loggedIn;
    this.callback = callback;
  }

  public void run()
  {
    String failure;
    try
    {
      String owner = AppSession.getInstance().getShoppingBag().getShopperId();
      if (!loggedIn)
      {
        // For a guest, the bag's owner id becomes the session's shopper id, which
        // CheckoutRequestBuilder.buildUrl puts into every later checkout URL.
        AppSession.getInstance().setShopperId(owner);
      }
      // The body is an empty JSON object; the owner id alone names the bag.
      failure = BagClient.failure(BagClient.call("POST", owner, "/checkout", new JSONObject()));
    } catch (ServiceException e)
    {
      failure = e.getMessage();
    }
    callback.onMessage(failure);
    callback.sendEmptyMessage(0);
  }
}
