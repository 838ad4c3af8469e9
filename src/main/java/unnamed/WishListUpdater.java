/*
 * Joins the checked map's values into one comma-separated id list and sends a single DELETE for
 * them, then reports to the listener. The map's keys are not used.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/** Deletes the checked products (grid position to wish-list item id) from the shopper's list, then tells the listener. */
public final class WishListUpdater implements Runnable
{
  private final Map checkedItems;
  private final String shopperId;
  private MessageHandler listener;

  public WishListUpdater(Map checkedItems, String shopperId, Context context)
  {
    this.checkedItems = checkedItems;
    this.shopperId = shopperId;
  }

  public void setListener(MessageHandler listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    StringBuilder ids = new StringBuilder();
    for (Object id : checkedItems.values())
    {
      // The comma goes before every id but the first, so values 11 and 12 give "11,12". An empty
      // map sends an empty ids parameter.
      ids.append(ids.length() == 0 ? "" : ",").append(id);
    }
    String failure = null;
    try
    {
      ServiceCalls.read(ServiceCalls.send("DELETE", ServiceCalls.url("/shoppers/" + shopperId + "/wishlist/items",
          Collections.singletonMap("ids", ids.toString())), null));
    } catch (ServiceException e)
    {
      failure = e.getMessage();
    }
    listener.onMessage(failure);
    listener.sendMessage(listener.obtainMessage());
  }
}
