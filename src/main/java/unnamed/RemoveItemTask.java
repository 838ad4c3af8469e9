/*
 * Runnable that deletes one bag row on the service for the current bag's shopper and reports the
 * outcome to a MessageHandler; setCallback and setItemId must be called before run.
 */
package unnamed;

import android.content.Context;

/** Removes one row (by its item id) from the session's bag; the callback hears the failure text, then message 0. */
public final class RemoveItemTask implements Runnable
{
  private MessageHandler callback;
  private int itemId;

  public RemoveItemTask(Context context)
  {
  }

  public void setCallback(MessageHandler callback)
  {
    this.callback = callback;
  }

  public void setItemId(int itemId)
  {
    this.itemId = itemId;
  }

  public void run()
  {
    String failure;
    try
    {
      String owner = AppSession.getInstance().getShoppingBag().getShopperId();
      failure = BagClient.failure(BagClient.call("DELETE", owner, "/cart/items/" + itemId, null));
    } catch (ServiceException e)
    {
      // A ServiceException from the call ends up in failure, the same variable that holds the text
      // BagClient extracts.
      failure = e.getMessage();
    }
    // onMessage always runs before message 0 is sent, so the handler already holds the text when
    // it handles the message.
    callback.onMessage(failure);
    callback.sendEmptyMessage(0);
  }
}
