/*
 * Part of the stand-in of the Dorsano store's web service: the store's shared state (catalogue, stores, zip codes
 * and shoppers with their bags and wish lists), seeded from stubs/server/data. Each area's routes read and change
 * it through service.area(StoreState.class).
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StoreState
{
  /** A shopper's account and what the service keeps for them. */
  public static final class Shopper
  {
    public final String id;
    public final JSONObject profile;
    /**
     * Bag rows: {"ItemId", "StyleId", "SkuId", "Quantity", "StoreId" (absent: shipped), "GiftCard" (a gift card's
     * recipient details)}.
     */
    public final List<JSONObject> bag = new ArrayList<JSONObject>();
    /** Wish-list rows: {"WishListItemId", "StyleId", "SkuId", "Quantity"}. */
    public final List<JSONObject> wishList = new ArrayList<JSONObject>();

    Shopper(String id, JSONObject profile)
    {
      this.id = id;
      this.profile = profile;
    }
  }

  private final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
  private final Map<Integer, JSONObject> styles = new LinkedHashMap<Integer, JSONObject>();
  private final Map<Integer, JSONObject> stores = new LinkedHashMap<Integer, JSONObject>();
  private final Map<String, JSONObject> zips = new LinkedHashMap<String, JSONObject>();
  private final Map<String, Shopper> shoppers = new LinkedHashMap<String, Shopper>();
  private int nextId = 5000;

  public StoreState(StoreService service) throws JSONException
  {
    index(service.dataArray("categories.json"), "Id", categories);
    JSONArray list = service.dataArray("styles.json");
    for (int i = 0; i < list.length(); i++)
    {
      styles.put(list.getJSONObject(i).getInt("StyleId"), list.getJSONObject(i));
    }
    list = service.dataArray("stores.json");
    for (int i = 0; i < list.length(); i++)
    {
      stores.put(list.getJSONObject(i).getInt("StoreId"), list.getJSONObject(i));
    }
    index(service.dataArray("zips.json"), "Zip", zips);
    list = service.dataArray("accounts.json");
    for (int i = 0; i < list.length(); i++)
    {
      JSONObject profile = list.getJSONObject(i);
      shoppers.put(profile.getString("ShopperId"), new Shopper(profile.getString("ShopperId"), profile));
    }
  }

  private static void index(JSONArray list, String key, Map<String, JSONObject> into) throws JSONException
  {
    for (int i = 0; i < list.length(); i++)
    {
      into.put(list.getJSONObject(i).getString(key), list.getJSONObject(i));
    }
  }

  /** A new number for a created thing (shopper, bag row, order...). */
  public synchronized int nextId()
  {
    return ++nextId;
  }

  public Map<String, JSONObject> categories()
  {
    return categories;
  }

  public Map<Integer, JSONObject> styles()
  {
    return styles;
  }

  public JSONObject style(int styleId) throws StoreService.Failure
  {
    JSONObject style = styles.get(styleId);
    if (style == null)
    {
      throw new StoreService.Failure(404, "No style " + styleId + ".");
    }
    return style;
  }

  /** The style and SKU of a scanned code: a 12-digit UPC, or the 13-digit EAN that holds it. */
  public JSONObject[] styleAndSkuByCode(String code) throws JSONException
  {
    String upc = code.length() == 13 && code.startsWith("0") ? code.substring(1) : code;
    for (JSONObject style : styles.values())
    {
      JSONArray skus = style.getJSONArray("Skus");
      for (int i = 0; i < skus.length(); i++)
      {
        if (skus.getJSONObject(i).getString("Upc").equals(upc))
        {
          return new JSONObject[] {style, skus.getJSONObject(i)};
        }
      }
    }
    return null;
  }

  /** The style and SKU of a SKU id, or null. */
  public JSONObject[] styleAndSku(long skuId) throws JSONException
  {
    JSONObject style = styles.get((int) (skuId / 100));
    if (style != null)
    {
      JSONArray skus = style.getJSONArray("Skus");
      for (int i = 0; i < skus.length(); i++)
      {
        if (skus.getJSONObject(i).getLong("Sku") == skuId)
        {
          return new JSONObject[] {style, skus.getJSONObject(i)};
        }
      }
    }
    return null;
  }

  /** What a SKU sells for: its own price (gift-card amounts), else its style's; styleAndSku as styleAndSku(...) gives. */
  public static String price(JSONObject[] styleAndSku) throws JSONException
  {
    return styleAndSku[1].optString("Price", styleAndSku[0].getString("Price"));
  }

  public Map<Integer, JSONObject> stores()
  {
    return stores;
  }

  /** City, State, Lat and Lon of a known zip code, or null. */
  public JSONObject zip(String zip)
  {
    return zips.get(zip);
  }

  /** Miles between two points. */
  public static double miles(double lat1, double lon1, double lat2, double lon2)
  {
    double p1 = Math.toRadians(lat1);
    double p2 = Math.toRadians(lat2);
    double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
        + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
    return 3958.8 * 2 * Math.asin(Math.sqrt(a));
  }

  public Shopper shopper(String shopperId)
  {
    return shoppers.get(shopperId);
  }

  /** The shopper, or a failure the app shows when the id is unknown. */
  public Shopper requireShopper(String shopperId) throws StoreService.Failure
  {
    Shopper shopper = shoppers.get(shopperId);
    if (shopper == null)
    {
      throw new StoreService.Failure(404, "The shopper could not be found.");
    }
    return shopper;
  }

  public Shopper shopperByEmail(String email) throws JSONException
  {
    for (Shopper shopper : shoppers.values())
    {
      if (shopper.profile.optString("Email").equalsIgnoreCase(email))
      {
        return shopper;
      }
    }
    return null;
  }

  /** Adds a shopper (a registered account when the profile has an Email, else a guest) under a new id. */
  public Shopper addShopper(JSONObject profile) throws JSONException
  {
    String id = String.valueOf(nextId());
    profile.put("ShopperId", id);
    Shopper shopper = new Shopper(id, profile);
    shoppers.put(id, shopper);
    return shopper;
  }
}
