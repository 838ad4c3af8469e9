/*
 * Runnable that gathers the saved store ids, fetches each store's events in turn, and publishes
 * the combined list to AppSession before messaging the listener; setListener must be called before
 * run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Loads the events of the saved stores (the keys of the store preferences in AppSession) into
 * AppSession.getEvents() (StoreEvent), the same list as getSortedEvents(), which the events screen sorts by date,
 * then tells the listener.
 * Events come store by store, in the order of the store ids; a store the service does not know is left out. When
 * the service cannot be reached no event is kept and the message's obj holds the failure text, else it is null.
 */
public final class StoreEventsLoader implements Runnable
{
  private Handler listener;

  public StoreEventsLoader(Context context)
  {
  }

  public void setListener(Handler listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    ArrayList events = new ArrayList();
    // A TreeSet sorts the ids numerically and drops duplicates, so keys "12" and "3" load store 3
    // first, then store 12.
    TreeSet<Integer> storeIds = new TreeSet<Integer>();
    String failure = null;
    for (String key : AppSession.getInstance().getStorePreferences().getAll().keySet())
    {
      // Every preference key must be a decimal integer; any other key throws
      // NumberFormatException, which this method does not catch.
      storeIds.add(Integer.valueOf(key));
    }
    try
    {
      for (Integer storeId : storeIds)
      {
        JSONObject answer = new JSONObject(ServiceCalls.send("GET",
            ServiceCalls.url("/stores/" + storeId + "/events", null), null));
        if (answer.has("HttpError"))
        {
          // A per-store HttpError skips only that store, and the loop goes on with the next id.
          continue;
        }
        ImageInfo store = StoreSearchTask.store(answer.getJSONObject("Store"));
        JSONArray storeEvents = answer.getJSONArray("Events");
        for (int i = 0; i < storeEvents.length(); i++)
        {
          events.add(new StoreEvent(storeEvents.getJSONObject(i), store));
        }
      }
    } catch (ServiceException | JSONException e)
    {
      // Any network or parse failure also throws away the events already collected from earlier
      // stores.
      events.clear();
      failure = e.getMessage();
    }
    AppSession.getInstance().setEvents(events);
    // Both setters receive the same list object, so sorting one view reorders the other.
    AppSession.getInstance().setSortedEvents(events);
    // The message has what 0 and obj set to failure, which is null after success, including when
    // no stores are saved.
    listener.sendMessage(listener.obtainMessage(0, failure));
  }
}
