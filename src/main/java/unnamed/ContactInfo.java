package unnamed;

import org.json.JSONObject;

/** One wish list found by a search: the owner's name and e-mail, and the list's key (in the phone field). */
public final class ContactInfo
{
  private final String name;
  private final String email;
  private final String phone;

  /** A found list of a search answer: {"Name", "Email", "WishListId"}. */
  ContactInfo(JSONObject list)
  {
    name = list.optString("Name");
    email = list.optString("Email");
    phone = String.valueOf(list.optLong("WishListId"));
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
  public String getPhone()
  {
    return phone;
  }
}
