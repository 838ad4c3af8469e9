/*
 * Supports two search modes, fixed at construction. The e-mail constructor leaves fields null,
 * which run treats as an e-mail search, while the map constructor searches by name, city and
 * state. run builds the URL, parses WishLists into FoundWishList entries of a WishListPage, and
 * stores the page in the session.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds public wish lists by the owner's e-mail, or by first and last name (URL-encoded already) with city and
 * state; the result goes to AppSession.getFoundWishLists(), then the listener is told.
 */
public final class WishListTask implements Runnable
{
  private final String email;
  private final Map fields;
  private MessageHandler listener;

  public WishListTask(String email, Context context)
  {
    this.email = email;
    this.fields = null;
  }

  public WishListTask(Map fields, Context context)
  {
    this.email = null;
    this.fields = fields;
  }

  public void setListener(MessageHandler listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    String url;
    if (fields == null)
    {
      url = ServiceCalls.url("/wishlists", Collections.singletonMap("email", email));
    } else
    {
      // A LinkedHashMap keeps city before state in the query. firstName and lastName are then
      // appended without encoding, so the map must hold them encoded already.
      Map<String, String> params = new LinkedHashMap<String, String>();
      params.put("city", (String) fields.get("city"));
      params.put("state", (String) fields.get("state"));
      url = ServiceCalls.url("/wishlists", params) + "&firstName=" + fields.get("firstName") + "&lastName="
          + fields.get("lastName");
    }
    String failure = null;
    try
    {
      JSONObject answer = ServiceCalls.read(ServiceCalls.send("GET", url, null));
      WishListPage page = new WishListPage();
      JSONArray lists = answer.getJSONArray("WishLists");
      for (int i = 0; i < lists.length(); i++)
      {
        page.getItems().add(new FoundWishList(lists.getJSONObject(i)));
      }
      // Count is required; when it is missing the parse fails after the items were built, and the
      // session is not updated.
      page.setCount(String.valueOf(answer.getInt("Count")));
      AppSession.getInstance().setFoundWishLists(page);
    } catch (ServiceException | JSONException e)
    {
      failure = e.getMessage();
    }
    // listener must be set before run; it receives null on success or the failure text.
    listener.onMessage(failure);
    listener.sendMessage(listener.obtainMessage());
  }
}
