/*
 * Part of the stand-in of the Dorsano store's web service: style details (by style id or by a scanned UPC/EAN
 * code), related styles and reviews by page, from the catalogue of StoreState and stubs/server/data/reviews.json.
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class StyleApi
{
  private static final String ROOT_CATEGORY = "8000001";

  private final StoreService service;
  private final StoreState state;
  /** Every style's reviews, as reviews.json seeds them. */
  public final JSONArray reviews;

  public StyleApi(StoreService service)
  {
    this.service = service;
    this.state = service.area(StoreState.class);
    this.reviews = service.dataArray("reviews.json");
    service.route("GET", "/styles/{styleId}", call -> details(style(call.path.get("styleId"))));
    service.route("GET", "/styles/upc/{code}", call -> {
      JSONObject[] found = state.styleAndSkuByCode(call.path.get("code"));
      if (found == null)
      {
        throw new StoreService.Failure(404, "No details found for this item. Please see salesperson for assistance.");
      }
      return details(found[0]);
    });
    service.route("GET", "/styles/{styleId}/related", call -> related(style(call.path.get("styleId"))));
    service.route("GET", "/styles/{styleId}/reviews", call -> reviewPage(style(call.path.get("styleId")),
        number(call.query("results", "20")), number(call.query("page", "1"))));
  }

  private JSONObject style(String styleId) throws StoreService.Failure
  {
    return state.style(number(styleId));
  }

  private static int number(String text) throws StoreService.Failure
  {
    try
    {
      return Integer.parseInt(text);
    } catch (NumberFormatException e)
    {
      throw new StoreService.Failure(404, "No details found for this item. Please see salesperson for assistance.");
    }
  }

  /** A style in the shape the app's ProductJsonParser reads. */
  private JSONObject details(JSONObject style) throws JSONException
  {
    int styleId = style.getInt("StyleId");
    String brand = style.getString("Brand");
    boolean customizable = style.optBoolean("Customizable");
    JSONArray skus = style.getJSONArray("Skus");

    JSONObject out = new JSONObject();
    out.put("StyleId", styleId);
    out.put("StyleNum", styleId + "_" + style.getString("Category"));
    out.put("Name", style.getString("Name"));
    out.put("New", String.valueOf(style.optBoolean("New")));
    out.put("PickupInStore", !customizable);
    out.put("PriceView", priceView(style));
    JSONArray groups = style.optJSONArray("SizeGroups");
    out.put("SizeGroupFilter", new JSONObject().put("UseSizeGroupSelector", groups != null)
        .put("SizeGroups", groups != null ? groups : new JSONArray()));
    out.put("Brand", new JSONObject().put("Name", brand).put("BrandName", brand)
        .put("BrandId", style.getInt("BrandId")));
    // A style's own title, else the brand and the name.
    out.put("Copy", new JSONObject().put("Title", style.optString("Title", brand + " " + style.getString("Name")))
        .put("Description", style.getString("Description")).put("Features", style.getJSONArray("Features")));
    out.put("MerchandisingCategory", new JSONObject().put("Level1Field", department(style.getString("Category")))
        .put("Level2Field", categoryName(style.getString("Category"))));
    out.put("SizeInfo", "");
    out.put("ShippingText", customizable ? "Sent by e-mail." : "Usually ships within 2 business days.");
    out.put("ImageUrl", service.imageUrl(styleId + "/medium.png"));

    JSONArray colorImages = new JSONArray();
    JSONArray alternatives = new JSONArray();
    JSONArray colors = style.getJSONArray("Colors");
    for (int i = 0; i < colors.length(); i++)
    {
      JSONObject color = colors.getJSONObject(i);
      String name = color.getString("Name");
      String folder = styleId + "/" + name.toLowerCase().replace(' ', '-');
      colorImages.put(new JSONObject().put("Name", name).put("ColorFamilyDescription", color.getString("Family"))
          .put("Url", service.imageUrl(folder + "/medium.png")));
      alternatives.put(new JSONObject().put("Url", service.imageUrl(folder + "/back/medium.png")).put("Color", name));
    }
    out.put("ColorImages", colorImages);
    out.put("AlternativeImageUrls", alternatives);
    out.put("AverageRating", style.getDouble("Rating"));
    out.put("ReviewCount", reviewsOf(styleId).size());
    out.put("SkuCaptions", new JSONObject().put("Caption1", customizable ? "AMOUNT" : "SIZE").put("Caption2", ""));

    JSONArray sizes = style.getJSONArray("Sizes");
    JSONArray children = new JSONArray();
    for (int i = 0; i < skus.length(); i++)
    {
      JSONObject sku = skus.getJSONObject(i);
      JSONArray rgb = new JSONArray();
      JSONObject color = color(colors, sku.getString("Color"));
      if (color != null)
      {
        JSONArray values = color.getJSONArray("Rgb");
        rgb.put(new JSONObject().put("Red", String.valueOf(values.getInt(0)))
            .put("Green", String.valueOf(values.getInt(1))).put("Blue", String.valueOf(values.getInt(2))));
      }
      children.put(new JSONObject().put("Sku", sku.getInt("Sku")).put("Size", sku.getString("Size"))
          .put("ColorDescription", sku.getString("Color")).put("ColorSwatchUrl", "").put("UPC", sku.getString("Upc"))
          .put("VendorProductNumber", "").put("AvailableFlag", sku.getBoolean("Available"))
          .put("SizeSequence", indexOf(sizes, sku.getString("Size")) + 1).put("FutureOrderDate", "")
          .put("BackOrderType", "")
          .put("SizeComponents", new JSONObject().put("FormattedSize1", sku.getString("Size"))
              .put("FormattedSize2", "").put("FormattedSizeGroup", sku.optString("SizeGroup")))
          .put("RGBValuesCollection", rgb));
    }
    out.put("SKU", new JSONObject().put("ParentSKU", String.valueOf(styleId)).put("ChildSKUCollection", children));
    out.put("Customizable", String.valueOf(customizable));
    out.put("CustomizedItemRules", style.has("CustomizedItemRules") ? style.getJSONArray("CustomizedItemRules")
        : new JSONArray());
    return out;
  }

  /**
   * Prices as plain amounts: Current when every SKU costs the same, the range of the SKUs' prices, the original
   * price, and the percent off when the style is on sale.
   */
  private static JSONObject priceView(JSONObject style) throws JSONException
  {
    BigDecimal min = null;
    BigDecimal max = null;
    JSONArray skus = style.getJSONArray("Skus");
    for (int i = 0; i < skus.length(); i++)
    {
      BigDecimal price = new BigDecimal(skus.getJSONObject(i).optString("Price", style.getString("Price")));
      min = min == null || price.compareTo(min) < 0 ? price : min;
      max = max == null || price.compareTo(max) > 0 ? price : max;
    }
    BigDecimal original = new BigDecimal(style.getString("OriginalPrice"));
    JSONObject view = new JSONObject();
    if (min.compareTo(max) == 0)
    {
      view.put("Current", min.toPlainString());
    }
    view.put("Original", original.toPlainString()).put("Min", min.toPlainString()).put("Max", max.toPlainString())
        .put("OriginalMin", original.max(min).toPlainString()).put("OriginalMax", original.max(max).toPlainString());
    if (original.compareTo(max) > 0)
    {
      BigDecimal off = original.subtract(min).multiply(BigDecimal.valueOf(100))
          .divide(original, 0, RoundingMode.HALF_UP);
      view.put("PercentageOff", off.toPlainString()).put("SaleLabel", "Sale");
    }
    return view;
  }

  private String department(String categoryId) throws JSONException
  {
    JSONObject category = state.categories().get(categoryId);
    while (category != null && !ROOT_CATEGORY.equals(category.getString("Parent")))
    {
      category = state.categories().get(category.getString("Parent"));
    }
    return category == null ? "" : category.getString("Name").toLowerCase();
  }

  private String categoryName(String categoryId) throws JSONException
  {
    JSONObject category = state.categories().get(categoryId);
    return category == null ? "" : category.getString("Name");
  }

  private static JSONObject color(JSONArray colors, String name) throws JSONException
  {
    for (int i = 0; i < colors.length(); i++)
    {
      if (colors.getJSONObject(i).getString("Name").equals(name))
      {
        return colors.getJSONObject(i);
      }
    }
    return null;
  }

  private static int indexOf(JSONArray values, String value) throws JSONException
  {
    for (int i = 0; i < values.length(); i++)
    {
      if (values.getString(i).equals(value))
      {
        return i;
      }
    }
    return values.length();
  }

  /** The related styles in the shape of the search results' StyleCollection. */
  private JSONObject related(JSONObject style) throws JSONException
  {
    JSONArray collection = new JSONArray();
    JSONArray ids = style.getJSONArray("Related");
    for (int i = 0; i < ids.length(); i++)
    {
      JSONObject other = state.styles().get(ids.getInt(i));
      if (other != null)
      {
        collection.put(new JSONObject().put("StyleId", String.valueOf(other.getInt("StyleId")))
            .put("Name", other.getString("Name")).put("BrandName", other.getString("Brand"))
            .put("Price", other.getString("Price")).put("OriginalPrice", other.getString("OriginalPrice"))
            .put("ImageUrl", service.imageUrl(other.getInt("StyleId") + "/thumbnail.png")));
      }
    }
    return new JSONObject().put("StyleCollection", collection);
  }

  private List<JSONObject> reviewsOf(int styleId) throws JSONException
  {
    List<JSONObject> found = new ArrayList<JSONObject>();
    for (int i = 0; i < reviews.length(); i++)
    {
      if (reviews.getJSONObject(i).getInt("StyleId") == styleId)
      {
        found.add(reviews.getJSONObject(i));
      }
    }
    return found;
  }

  /** One page of a style's reviews, with the total count and the number of pages. */
  private JSONObject reviewPage(JSONObject style, int results, int page) throws JSONException, StoreService.Failure
  {
    if (results < 1 || page < 1)
    {
      throw new StoreService.Failure(400, "results and page must be positive.");
    }
    List<JSONObject> all = reviewsOf(style.getInt("StyleId"));
    JSONArray items = new JSONArray();
    for (int i = (page - 1) * results; i < Math.min(all.size(), page * results); i++)
    {
      JSONObject review = new JSONObject(all.get(i).toString());
      review.remove("StyleId");
      items.put(review);
    }
    return new JSONObject().put("TotalCount", all.size()).put("Page", page)
        .put("PageCount", (all.size() + results - 1) / results).put("Reviews", items);
  }
}
