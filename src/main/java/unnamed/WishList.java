/*
 * Builds a wish list from one JSON answer in its constructor. Afterwards only ownWishList can
 * change, through the package-private setter. Ids and the item count are turned into text as they
 * are read.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A wish list: its id, whether it is public, its owner's first name, its item count and products,
 * and, for the signed-in shopper's own list, the id of that list (ownWishList).
 */
public final class WishList
{
  private String id;
  private String ownerFirstName;
  private boolean isPublic;
  private String itemCount;
  private String ownWishList;
  private final List products = new ArrayList();

  /**
   * A wish-list answer: {"WishListId", "IsPublic", "FirstName", "ItemCount", "Items": [...]}.
   */
  WishList(JSONObject list) throws JSONException
  {
    // WishListId is required: getLong throws JSONException when it is missing or not a number, and
    // the constructor passes that on.
    id = String.valueOf(list.getLong("WishListId"));
    ownerFirstName = list.optString("FirstName");
    isPublic = list.optBoolean("IsPublic");
    // A missing ItemCount becomes "0" because optInt falls back to 0. The count comes from the
    // answer, not from the size of products.
    itemCount = String.valueOf(list.optInt("ItemCount"));
    JSONArray items = list.optJSONArray("Items");
    // A missing Items array leaves products empty instead of failing.
    for (int i = 0; items != null && i < items.length(); i++)
    {
      products.add(new WishListItem(items.getJSONObject(i)));
    }
  }

  /** The list's id. */
  public String getId()
  {
    return id;
  }

  /** The owner's first name. */
  public String getOwnerFirstName()
  {
    return ownerFirstName;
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

  /** The products (WishListItem); the screens pad it with blank cells. */
  public List getProducts()
  {
    // Returns the live list, so cells a screen adds stay in this object.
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
