/*
 * Runnable that sends one store search with either a zip query or a latitude/longitude query, maps
 * each found store through the static store helper, publishes the list to AppSession and informs a
 * MessageHandler. StoreEventsLoader uses the same store helper. A query setter and setListener
 * must be called before run, and a later query setter replaces the earlier query.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the stores near a zip code, or near a location, into AppSession.getStores() (ImageInfo: index = store id,
 * label = name, value = address), then tells the listener.
 */
public final class StoreSearchTask implements Runnable
{
  private Map<String, String> query;
  private MessageHandler listener;

  public StoreSearchTask(Context context)
  {
  }

  public void setQuery(String zip)
  {
    // Builds an immutable single-entry map, which url copies into its own map.
    query = Collections.singletonMap("zip", zip);
  }

  public void setLocation(double latitude, double longitude)
  {
    query = new LinkedHashMap<String, String>();
    query.put("lat", String.valueOf(latitude));
    query.put("lon", String.valueOf(longitude));
  }

  public void setListener(MessageHandler listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    String failure = null;
    List stores = new ArrayList();
    try
    {
      // read turns an HttpError answer other than 200 into a ServiceException, and a missing
      // Stores array throws JSONException.
      JSONArray found = ServiceCalls.read(ServiceCalls.send("GET", ServiceCalls.url("/stores/search", query), null))
          .getJSONArray("Stores");
      for (int i = 0; i < found.length(); i++)
      {
        stores.add(store(found.getJSONObject(i)));
      }
    } catch (ServiceException | JSONException e)
    {
      // On failure, the stores parsed before the error stay in the list and are still published.
      failure = e.getMessage();
    }
    AppSession.getInstance().setStores(stores);
    // The failure text, which is null on success, reaches onMessage before the empty message is
    // sent.
    listener.onMessage(failure);
    listener.sendMessage(listener.obtainMessage());
  }

  /** A store of the service: {"StoreId", "Name", "Address", "City", "State", "Zip", "Phone"}. */
  static ImageInfo store(JSONObject json) throws JSONException
  {
    ImageInfo store = new ImageInfo();
    // StoreId and Name are required, and getInt or getString throws when either is missing.
    store.setIndex(json.getInt("StoreId"));
    store.setLabel(json.getString("Name"));
    // Joined as "Address, City, State Zip" with missing parts left empty, so an answer with only
    // Zip 10001 gives ", ,  10001".
    store.setValue(json.optString("Address") + ", " + json.optString("City") + ", " + json.optString("State") + " "
        + json.optString("Zip"));
    store.setTitle(json.optString("Phone"));
    return store;
  }
}
