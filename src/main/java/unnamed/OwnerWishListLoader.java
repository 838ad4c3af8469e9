/*
 * Runs on a worker thread: fetches and parses the shopper's wish list, passes setOwnWishList the
 * list's own id, and replaces the session's list. On a service or JSON error nothing is replaced.
 * setListener must be called before run, because run uses the listener unconditionally.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

/** Loads the signed-in shopper's own wish list into AppSession.getWishList(), then tells the listener. */
public final class OwnerWishListLoader implements Runnable
{
  private final String shopperId;
  private MessageHandler listener;

  public OwnerWishListLoader(String shopperId, Context context)
  {
    this.shopperId = shopperId;
  }

  public void setListener(MessageHandler listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    String failure = null;
    try
    {
      WishList wishList = new WishList(ServiceCalls.read(ServiceCalls.send("GET",
          ServiceCalls.url("/shoppers/" + shopperId + "/wishlist", null), null)));
      wishList.setOwnWishList(wishList.getId());
      AppSession.getInstance().setWishList(wishList);
    } catch (ServiceException | JSONException e)
    {
      failure = e.getMessage();
    }
    // Null here means success.
    listener.onMessage(failure);
    listener.sendMessage(listener.obtainMessage());
  }
}
