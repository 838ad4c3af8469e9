/*
 * Builds a single PUT to /cart/items that lists every changed row and its new quantity, and lets
 * BagClient keep the returned bag in the session. The outcome reaches the callback in two steps:
 * the failure text first, then the message number.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends changed quantities of bag rows (ProductSummary: pageIndex = the row's item id, brand = the new quantity;
 * 0 removes the row). The callback hears the failure text through onMessage, then gets message 5 when the bag would
 * pass its 99-unit limit, else 0.
 */
public final class BagEditTask implements Runnable
{
  private final MessageHandler callback;
  private final String shopperId;
  private final List updates;

  public BagEditTask(MessageHandler callback, String shopperId, List updates, Context context)
  {
    this.callback = callback;
    this.shopperId = shopperId;
    this.updates = updates;
  }

  public void run()
  {
    String failure = null;
    int what = 0;
    try
    {
      JSONArray items = new JSONArray();
      for (int i = 0; i < updates.size(); i++)
      {
        ProductSummary update = (ProductSummary) updates.get(i);
        // The quantity travels in the summary's brand field as text, so it is parsed to an int
        // before it is sent.
        items.put(new JSONObject().put("ItemId", update.getPageIndex()).put("Quantity", Integer.parseInt(update.getBrand())));
      }
      JSONObject answer = BagClient.call("PUT", shopperId, "/cart/items", new JSONObject().put("Items", items));
      failure = BagClient.failure(answer);
      // optInt gives 0 when there is no "HttpError", so only LIMIT_STATUS picks message 5; any
      // other failure still sends 0 along with its text.
      what = answer.optInt("HttpError") == BagClient.LIMIT_STATUS ? 5 : 0;
    } catch (ServiceException e)
    {
      failure = e.getMessage();
    } catch (JSONException e)
    {
      failure = "Data could not be processed.";
    }
    // onMessage comes first, so the failure text is already set when the empty message reaches the
    // handler.
    callback.onMessage(failure);
    callback.sendEmptyMessage(what);
  }
}
