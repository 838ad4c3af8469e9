package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A wish list: its id (name), whether it is public, its owner's first name (code), its item count and products,
 * and, for the signed-in shopper's own list, the id of that list (ownWishList).
 */
public final class Category2
{
  private String name;
  private String code;
  private boolean isPublic;
  private String itemCount;
  private String ownWishList;
  private final List products = new ArrayList();

  /**
   * A wish-list answer: {"WishListId", "IsPublic", "FirstName", "ItemCount", "Items": [...]}.
   */
  Category2(JSONObject list) throws JSONException
  {
    name = String.valueOf(list.getLong("WishListId"));
    code = list.optString("FirstName");
    isPublic = list.optBoolean("IsPublic");
    itemCount = String.valueOf(list.optInt("ItemCount"));
    JSONArray items = list.optJSONArray("Items");
    for (int i = 0; items != null && i < items.length(); i++)
    {
      products.add(new ContactInfo2(items.getJSONObject(i)));
    }
  }

  /** The list's id. */
  public String getName()
  {
    return name;
  }

  /** The owner's first name. */
  public String getCode()
  {
    return code;
  }

  public boolean isPublic()
  {
    return isPublic;
  }

  /** The number of products, as text. */
  public String getItemCount()
  {
    return itemCount;
  }

  /** The products (ContactInfo2); the screens pad it with blank cells. */
  public List getProducts()
  {
    return products;
  }

  /** The id of the signed-in shopper's own list. */
  public String getOwnWishList()
  {
    return ownWishList;
  }

  void setOwnWishList(String ownWishList)
  {
    this.ownWishList = ownWishList;
  }
}
