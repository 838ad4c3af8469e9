/*
 * Parses the looks answer into two lists of LookItem, each in its JSON array's order; the getters
 * return those lists themselves, not copies.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The looks for men and for women (LookItem). */
public final class LookData
{
  private final List menLooks = new ArrayList();
  private final List womenLooks = new ArrayList();

  /** The looks answer: {"MenLooks": [...], "WomenLooks": [...]}. */
  LookData(JSONObject looks) throws JSONException
  {
    // A missing MenLooks or WomenLooks array makes getJSONArray throw, so the constructor fails as
    // a whole and no half-built LookData escapes.
    add(looks.getJSONArray("MenLooks"), menLooks);
    add(looks.getJSONArray("WomenLooks"), womenLooks);
  }

  private static void add(JSONArray looks, List into) throws JSONException
  {
    for (int i = 0; i < looks.length(); i++)
    {
      into.add(new LookItem(looks.getJSONObject(i)));
    }
  }

  public List getMenLooks()
  {
    return menLooks;
  }

  public List getWomenLooks()
  {
    return womenLooks;
  }
}
