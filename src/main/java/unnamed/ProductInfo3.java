package unnamed;

import org.json.JSONObject;

/**
 * One event of a store, held under product-like names: title = name, subtitle = begin date ("MM/dd/yyyy"),
 * description = end date, image URL = begin time ("h:mm AM"), price = end time, SKU = details; the payload is the
 * store (index = id, label = name, value = address, title = phone).
 */
public final class ProductInfo3
{
  private final String title;
  private final String subtitle;
  private final String description;
  private final String imageUrl;
  private final String price;
  private final String sku;
  private final ImageInfo payload;

  /** An event of a store's events answer: {"Name", "BeginDate", "EndDate", "BeginTime", "EndTime", "Details"}. */
  ProductInfo3(JSONObject event, ImageInfo store)
  {
    title = event.optString("Name");
    subtitle = event.optString("BeginDate");
    description = event.optString("EndDate");
    imageUrl = event.optString("BeginTime");
    price = event.optString("EndTime");
    sku = event.optString("Details");
    payload = store;
  }

  public String getTitle()
  {
    return title;
  }

  public String getSubtitle()
  {
    return subtitle;
  }

  public String getDescription()
  {
    return description;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public String getPrice()
  {
    return price;
  }

  public String getSku()
  {
    return sku;
  }

  public ImageInfo getPayload()
  {
    return payload;
  }
}
