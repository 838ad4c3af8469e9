/*
 * Parses the bag answer once, in its constructor, into final fields and a list of ProductSummary
 * rows whose generic setters carry each row's fields. Required fields (ShopperId, Items, and each
 * row's SkuId, StyleId, ItemId and Quantity) are read with get methods. A missing or mistyped
 * required field makes the whole constructor throw JSONException, while every other field falls
 * back to a default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's shopping bag as the service last answered it: its shopper, rows, totals, promotion code and whether
 * it may go to checkout. A row is a ProductSummary: totalCount = SKU id, pageCount = style id, pageIndex = the row's
 * item id, brand = quantity, imageUrl = name, price = size, minPrice = colour, percentageOff = price, originalPrice =
 * thumbnail URL, maxPrice = shipping text, perPage = pick-up store id (0: shipped), name = store name, items = what
 * stands in the way of checkout.
 */
public final class ShoppingBag
{
  private final String shopperId;
  private final String promoCode;
  private final boolean checkoutAllowed;
  private final String shippingText;
  private final String orderTotal;
  private final String total;
  private final List items = new ArrayList();

  ShoppingBag(JSONObject answer) throws JSONException
  {
    // getString throws when ShopperId is absent, so an answer without it builds no bag.
    shopperId = answer.getString("ShopperId");
    // A bag without a code answers null, which reads as the text "null".
    promoCode = answer.optString("PromotionCode");
    checkoutAllowed = answer.optBoolean("CheckoutAllowed");
    // The explicit null default makes a missing ShippingText read as null, which hasShipping
    // relies on; the other optString reads here default to the empty string.
    shippingText = answer.optString("ShippingText", null);
    // MerchandiseTotal feeds orderTotal and OrderTotal feeds total, and both pass through
    // AppUtils.formatPrice.
    orderTotal = AppUtils.formatPrice(answer.optString("MerchandiseTotal"));
    total = AppUtils.formatPrice(answer.optString("OrderTotal"));
    JSONArray rows = answer.getJSONArray("Items");
    for (int i = 0; i < rows.length(); i++)
    {
      JSONObject row = rows.getJSONObject(i);
      ProductSummary item = new ProductSummary();
      item.setTotalCount(row.getInt("SkuId"));
      item.setPageCount(row.getInt("StyleId"));
      item.setPageIndex(row.getInt("ItemId"));
      // Quantity is read as an int and kept as its decimal text, so 2 is stored as "2".
      item.setBrand(String.valueOf(row.getInt("Quantity")));
      item.setImageUrl(row.optString("Name"));
      item.setPrice(row.optString("Size"));
      item.setMinPrice(row.optString("Color"));
      item.setPercentageOff(AppUtils.formatPrice(row.optString("Price")));
      item.setOriginalPrice(row.optString("ImageUrl"));
      item.setMaxPrice(row.optString("ShippingText"));
      // A missing StoreId gives 0, which marks a shipped row.
      item.setPerPage(row.optInt("StoreId"));
      item.setName(row.optString("StoreName"));
      List messages = new ArrayList();
      JSONArray problems = row.optJSONArray("Messages");
      // Messages may be absent; the null check then leaves the row an empty list instead of null.
      for (int m = 0; problems != null && m < problems.length(); m++)
      {
        messages.add(problems.getString(m));
      }
      item.setItems(messages);
      items.add(item);
    }
  }

  /** The rows, as ProductSummary. */
  public List getItems()
  {
    // The live list is returned, so a caller that modifies it changes the bag.
    return items;
  }

  public String getShopperId()
  {
    return shopperId;
  }

  /** The applied promotion code, or "null". */
  public String getPromoCode()
  {
    return promoCode;
  }

  public boolean isCheckoutAllowed()
  {
    return checkoutAllowed;
  }

  /** Whether the bag already knows its shipping charge (a free-shipping code). */
  public boolean hasShipping()
  {
    return shippingText != null;
  }

  public String getShippingText()
  {
    return shippingText;
  }

  /** The merchandise subtotal, "$58.50". */
  public String getOrderTotal()
  {
    return orderTotal;
  }

  /** The subtotal less the promotion's discount. */
  public String getTotal()
  {
    return total;
  }
}
