/*
 * Copies the four fields out of one look object once, at construction, and never changes them.
 */
package unnamed;

import org.json.JSONObject;

/** One look: its title, the product search keyword that shops it, and its picture in two resolutions. */
public final class LookItem
{
  private final String name;
  private final String keyword;
  private final String imageUrl;
  private final String lowResImageUrl;

  /** A look of the looks answer: {"Name", "Keyword", "ImageUrl", "LowResImageUrl"}. */
  LookItem(JSONObject look)
  {
    // optString yields empty text instead of throwing when a key is missing, so a look that lacks
    // one of these fields still loads and its getter does not return null.
    name = look.optString("Name");
    keyword = look.optString("Keyword");
    imageUrl = look.optString("ImageUrl");
    lowResImageUrl = look.optString("LowResImageUrl");
  }

  public String getName()
  {
    return name;
  }

  public String getKeyword()
  {
    return keyword;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public String getLowResImageUrl()
  {
    return lowResImageUrl;
  }
}
