/*
 * Fetches one wish list by key for the given shopper, builds a WishList from the answer and stores
 * it as the session's viewed list. setHandler must be called before run. The handler gets
 * onMessage with null on success or with the failure text, then exactly one message; on failure
 * the session keeps its earlier list.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

import java.util.Collections;

/** Loads the products of a found wish list into AppSession.getViewedWishList(), then tells the handler. */
public final class WishListProductsLoader implements Runnable
{
  private final String listKey;
  private final String shopperId;
  private MessageHandler handler;

  public WishListProductsLoader(String listKey, String shopperId, Context context)
  {
    this.listKey = listKey;
    this.shopperId = shopperId;
  }

  public void setHandler(MessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    String failure = null;
    try
    {
      AppSession.getInstance().setViewedWishList(new WishList(ServiceCalls.read(ServiceCalls.send("GET",
          ServiceCalls.url("/wishlists/" + listKey, Collections.singletonMap("shopperId", shopperId)), null))));
    } catch (ServiceException | JSONException e)
    {
      failure = e.getMessage();
    }
    handler.onMessage(failure);
    handler.sendMessage(handler.obtainMessage());
  }
}
