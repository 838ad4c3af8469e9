package unnamed;

import org.json.JSONObject;

/**
 * One product of a wish list, held under address-like names: first name = the wish-list item id, last name =
 * colour, street = size, city = SKU id, zip code = style id, country = thumbnail image URL, state = product name.
 * A blank one pads the wish-list grids.
 */
public final class ContactInfo2
{
  private String firstName;
  private String lastName;
  private String street;
  private String city;
  private String zipCode;
  private String country;
  private String state;

  public ContactInfo2()
  {
  }

  /** A product of a wish-list answer: {"WishListItemId", "StyleId", "SkuId", "Name", "Color", "Size", "ImageUrl"}. */
  ContactInfo2(JSONObject item)
  {
    firstName = String.valueOf(item.optLong("WishListItemId"));
    lastName = item.optString("Color");
    street = item.optString("Size");
    city = String.valueOf(item.optLong("SkuId"));
    zipCode = String.valueOf(item.optLong("StyleId"));
    country = item.optString("ImageUrl");
    state = item.optString("Name");
  }

  public String getFirstName()
  {
    return firstName;
  }

  public String getLastName()
  {
    return lastName;
  }

  public String getStreet()
  {
    return street;
  }

  public String getCity()
  {
    return city;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public String getCountry()
  {
    return country;
  }

  public String getState()
  {
    return state;
  }
}
