/*
 * Worker run: queries /stores for the SKU near a zip code or near coordinates, and lets
 * BagClient.failure judge the answer. On success it replaces the session's store list with one
 * TextTriple per store, in answer order. setCallback must be called before run, because every path
 * ends by calling it.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the stores that carry a SKU near a zip code (key "1") or near a latitude and longitude (key "2") and keeps
 * them as AppSession.getStoreList(). The callback hears the failure text (null on success) through onMessage, then
 * gets message 0.
 */
public final class PickupStoreSearchTask implements Runnable
{
  private final String skuId;
  private final String zip;
  private final String key;
  private final String latitude;
  private final String longitude;
  private MessageHandler callback;

  public PickupStoreSearchTask(String skuId, String zip, String key, String latitude, String longitude, Context context)
  {
    this.skuId = skuId;
    this.zip = zip;
    this.key = key;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public void setCallback(MessageHandler callback)
  {
    this.callback = callback;
  }

  public void run()
  {
    String failure = null;
    try
    {
      // Any key other than "1", null included, takes the latitude and longitude branch;
      // String.valueOf turns a null zip into the text "null" rather than throwing.
      String where = "1".equals(key) ? "&zip=" + AppUtils.urlEncode(String.valueOf(zip))
          : "&lat=" + AppUtils.urlEncode(latitude) + "&lon=" + AppUtils.urlEncode(longitude);
      String url = ServiceCalls.url("/stores", null) + "&skuId=" + AppUtils.urlEncode(String.valueOf(skuId)) + where;
      JSONObject answer = new JSONObject(new ServiceClient(url).getRequest(AppSession.getInstance().isSecure()));
      // Non-null means the answer reported an error; the session's store list then stays as it
      // was.
      failure = BagClient.failure(answer);
      if (failure == null)
      {
        List<TextTriple> stores = new ArrayList<TextTriple>();
        // A missing Stores array, or a store that lacks Name, Distance or StoreId, throws
        // JSONException, so the whole search fails and nothing partial is stored.
        JSONArray found = answer.getJSONArray("Stores");
        for (int i = 0; i < found.length(); i++)
        {
          TextTriple store = new TextTriple();
          store.setFirst(found.getJSONObject(i).getString("Name"));
          store.setSecond(found.getJSONObject(i).getString("Distance"));
          store.setThird(found.getJSONObject(i).getString("StoreId"));
          stores.add(store);
        }
        AppSession.getInstance().setStoreList(new ItemList(stores));
      }
    } catch (IOException e)
    {
      failure = ServiceException.NETWORK_MESSAGE;
    } catch (JSONException e)
    {
      failure = "Data could not be processed.";
    }
    callback.onMessage(failure);
    // Sent on every outcome; the handler tells success from failure by the text it received
    // through onMessage.
    callback.sendEmptyMessage(0);
  }
}
