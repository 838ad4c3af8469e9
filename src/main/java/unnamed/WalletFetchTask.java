/*
 * Fetches the saved cards, passes the answer to CreditCardListParser, and sends one message to the
 * handler in every case. On failure the tag holds the error text.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import org.json.JSONException;

/** Loads the shopper's saved cards into the session (getCreditCards()), then notifies the handler. */
public final class WalletFetchTask implements Runnable
{
  private final TaggedHandler handler;

  public WalletFetchTask(TaggedHandler handler, Context context)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      String response = CheckoutRequestBuilder.request("GET", "/creditcards", null);
      try
      {
        new CreditCardListParser().parse(response);
      } catch (JSONException e)
      {
        // A parse failure becomes a ServiceException, so both kinds of failure share the logging
        // and tag path below.
        throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
      }
    } catch (ServiceException e)
    {
      FileStorage.logStackTrace(e);
      handler.setTag(e.getMessage());
    }
    Message message = handler.obtainMessage();
    handler.sendMessage(message);
  }
}
