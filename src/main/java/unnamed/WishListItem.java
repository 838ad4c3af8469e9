/*
 * Reads one wish-list product from JSON in its constructor and exposes it through getters only.
 * The no-argument constructor leaves every field null.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One product of a wish list: the wish-list item's id, the colour, size, SKU id and style id, the thumbnail image
 * URL and the product's name. A blank one pads the wish-list grids.
 */
public final class WishListItem
{
  private String itemId;
  private String color;
  private String size;
  private String skuId;
  private String styleId;
  private String imageUrl;
  private String name;

  public WishListItem()
  {
  }

  /** A product of a wish-list answer: {"WishListItemId", "StyleId", "SkuId", "Name", "Color", "Size", "ImageUrl"}. */
  WishListItem(JSONObject item)
  {
    // Ids are read with optLong, so a missing id becomes the text "0" rather than null or an
    // error.
    itemId = String.valueOf(item.optLong("WishListItemId"));
    // Text fields fall back to the empty string when absent.
    color = item.optString("Color");
    size = item.optString("Size");
    skuId = String.valueOf(item.optLong("SkuId"));
    styleId = String.valueOf(item.optLong("StyleId"));
    imageUrl = item.optString("ImageUrl");
    name = item.optString("Name");
  }

  public String getItemId()
  {
    return itemId;
  }

  public String getColor()
  {
    return color;
  }

  public String getSize()
  {
    return size;
  }

  public String getSkuId()
  {
    return skuId;
  }

  public String getStyleId()
  {
    return styleId;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public String getName()
  {
    return name;
  }
}
