/*
 * Immutable record of one search hit, read once from its JSON object. optString makes an absent
 * name or e-mail "".
 */
package unnamed;

import org.json.JSONObject;

/** One wish list found by a search: the owner's name and e-mail, and the list's id. */
public final class FoundWishList
{
  private final String name;
  private final String email;
  private final String wishListId;

  /** A found list of a search answer: {"Name", "Email", "WishListId"}. */
  FoundWishList(JSONObject list)
  {
    name = list.optString("Name");
    email = list.optString("Email");
    // optLong gives 0 for a missing or non-numeric id, which becomes "0". A number such as 512
    // becomes "512".
    wishListId = String.valueOf(list.optLong("WishListId"));
  }

  public String getName()
  {
    return name;
  }

  public String getEmail()
  {
    return email;
  }

  /** The key of the found wish list. */
  public String getWishListId()
  {
    return wishListId;
  }
}
