/*
 * Part of the stand-in of the Dorsano store's web service: the shopping bag. It keeps each shopper's bag rows in
 * StoreState (a guest is a shopper without an e-mail, made when the app sends "guest" as the shopper id, and its bag
 * can be merged into a signed-in shopper's), the 99-unit limit, the promotion code applied to each bag
 * (data/promotions.json, with the discount it gives), the start of checkout, and the stores that carry a SKU near a
 * zip code or a point.
 */
package com.dorsano.standin;

import com.dorsano.standin.StoreService.Call;
import com.dorsano.standin.StoreService.Failure;
import com.dorsano.standin.StoreState.Shopper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BagApi
{
  /** The shopper id the app sends for a guest that has no bag yet. */
  public static final String GUEST = "guest";

  /** The most units a bag may hold. */
  public static final int ITEM_LIMIT = 99;

  public static final String LIMIT_MESSAGE =
      "You may not checkout with more than 99 items in your shopping bag. Please remove one or more items";

  /** How far a store may be from the zip code or point searched. */
  private static final double STORE_RADIUS_MILES = 100;

  private final StoreService service;
  private final StoreState state;
  private final Map<String, JSONObject> promotions = new LinkedHashMap<String, JSONObject>();
  private final Map<String, String> appliedCodes = new HashMap<String, String>();

  public BagApi(StoreService service) throws JSONException
  {
    this.service = service;
    state = service.area(StoreState.class);
    JSONArray list = service.dataArray("promotions.json");
    for (int i = 0; i < list.length(); i++)
    {
      promotions.put(list.getJSONObject(i).getString("Code").toUpperCase(), list.getJSONObject(i));
    }
    service.route("GET", "/shoppers/{shopperId}/cart", call -> bag(shopper(call)));
    service.route("POST", "/shoppers/{shopperId}/cart/items", this::add);
    service.route("PUT", "/shoppers/{shopperId}/cart/items", this::changeQuantities);
    service.route("DELETE", "/shoppers/{shopperId}/cart/items/{itemId}", this::remove);
    service.route("POST", "/shoppers/{shopperId}/cart/merge", this::merge);
    service.route("POST", "/shoppers/{shopperId}/checkout", call -> bag(shopper(call)));
    service.route("POST", "/shoppers/{shopperId}/checkout/promotion", this::applyPromotion);
    service.route("DELETE", "/shoppers/{shopperId}/checkout/promotion", this::removePromotion);
    service.route("GET", "/stores", this::stores);
  }

  /** The promotion applied to the shopper's bag ({Code, Description, PercentOff | FreeShipping}), or null. */
  public JSONObject promotion(String shopperId)
  {
    String code = appliedCodes.get(shopperId);
    return code == null ? null : promotions.get(code);
  }

  /** Drops the promotion of the shopper's bag, as placing an order does. */
  public void clearPromotion(String shopperId)
  {
    appliedCodes.remove(shopperId);
  }

  /** What the shopper's promotion takes off a merchandise total. */
  private BigDecimal discount(String shopperId, BigDecimal merchandiseTotal)
  {
    JSONObject promotion = promotion(shopperId);
    if (promotion == null)
    {
      return BigDecimal.ZERO;
    }
    return merchandiseTotal.multiply(BigDecimal.valueOf(promotion.optInt("PercentOff")))
        .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
  }

  private Shopper shopper(Call call) throws Failure, JSONException
  {
    String id = call.path.get("shopperId");
    if (GUEST.equals(id))
    {
      return state.addShopper(new JSONObject().put("Guest", true));
    }
    return state.requireShopper(id);
  }

  private static int units(Shopper shopper) throws JSONException
  {
    int units = 0;
    for (JSONObject row : shopper.bag)
    {
      units += row.getInt("Quantity");
    }
    return units;
  }

  private static JSONObject row(Shopper shopper, long skuId, int storeId) throws JSONException
  {
    for (JSONObject row : shopper.bag)
    {
      if (row.getLong("SkuId") == skuId && row.optInt("StoreId") == storeId)
      {
        return row;
      }
    }
    return null;
  }

  private Object add(Call call) throws Failure, JSONException
  {
    Shopper shopper = shopper(call);
    JSONObject body = call.json();
    long skuId = body.optLong("SkuId");
    int quantity = body.optInt("Quantity", 1);
    int storeId = body.optInt("StoreId");
    JSONObject[] styleAndSku = state.styleAndSku(skuId);
    if (styleAndSku == null)
    {
      throw new Failure(404, "No SKU " + skuId + ".");
    }
    if (!styleAndSku[1].getBoolean("Available"))
    {
      throw new Failure(410, "This item is no longer available.");
    }
    if (quantity < 1)
    {
      throw new Failure(400, "The quantity must be at least 1.");
    }
    if (storeId != 0 && !state.stores().containsKey(storeId))
    {
      throw new Failure(404, "No store " + storeId + ".");
    }
    if (units(shopper) + quantity > ITEM_LIMIT)
    {
      throw new Failure(409, LIMIT_MESSAGE);
    }
    JSONObject row = body.has("GiftCard") ? null : row(shopper, skuId, storeId);
    if (row == null)
    {
      row = new JSONObject().put("ItemId", state.nextId()).put("StyleId", styleAndSku[0].getInt("StyleId"))
          .put("SkuId", skuId).put("Quantity", 0).putOpt("GiftCard", body.optJSONObject("GiftCard"));
      if (storeId != 0)
      {
        row.put("StoreId", storeId);
      }
      shopper.bag.add(row);
    }
    row.put("Quantity", row.getInt("Quantity") + quantity);
    return bag(shopper);
  }

  /** Body {"Items": [{"ItemId", "Quantity"}]}; a quantity of 0 removes the row. */
  private Object changeQuantities(Call call) throws Failure, JSONException
  {
    Shopper shopper = shopper(call);
    JSONArray changes = call.json().optJSONArray("Items");
    Map<JSONObject, Integer> quantities = new HashMap<JSONObject, Integer>();
    int units = units(shopper);
    for (int i = 0; changes != null && i < changes.length(); i++)
    {
      JSONObject row = item(shopper, changes.getJSONObject(i).optInt("ItemId"));
      int quantity = changes.getJSONObject(i).optInt("Quantity", -1);
      if (quantity < 0)
      {
        throw new Failure(400, "The quantity must be a whole number.");
      }
      units += quantity - (quantities.containsKey(row) ? quantities.get(row) : row.getInt("Quantity"));
      quantities.put(row, quantity);
    }
    if (units > ITEM_LIMIT)
    {
      throw new Failure(409, LIMIT_MESSAGE);
    }
    for (Map.Entry<JSONObject, Integer> change : quantities.entrySet())
    {
      change.getKey().put("Quantity", change.getValue());
      if (change.getValue() == 0)
      {
        shopper.bag.remove(change.getKey());
      }
    }
    return bag(shopper);
  }

  private static JSONObject item(Shopper shopper, int itemId) throws Failure, JSONException
  {
    for (JSONObject row : shopper.bag)
    {
      if (row.getInt("ItemId") == itemId)
      {
        return row;
      }
    }
    throw new Failure(404, "The item is not in the bag.");
  }

  private Object remove(Call call) throws Failure, JSONException
  {
    Shopper shopper = shopper(call);
    try
    {
      shopper.bag.remove(item(shopper, Integer.parseInt(call.path.get("itemId"))));
    } catch (NumberFormatException e)
    {
      throw new Failure(404, "The item is not in the bag.");
    }
    return bag(shopper);
  }

  /** Body {"GuestShopperId"}: the guest's rows join the shopper's bag, and the guest's bag is emptied. */
  private Object merge(Call call) throws Failure, JSONException
  {
    Shopper shopper = shopper(call);
    Shopper guest = state.requireShopper(call.json().optString("GuestShopperId"));
    if (!guest.profile.optBoolean("Guest"))
    {
      throw new Failure(403, "Only a guest's bag can be merged.");
    }
    for (JSONObject guestRow : guest.bag)
    {
      JSONObject row = row(shopper, guestRow.getLong("SkuId"), guestRow.optInt("StoreId"));
      if (row == null)
      {
        shopper.bag.add(guestRow);
      } else
      {
        row.put("Quantity", row.getInt("Quantity") + guestRow.getInt("Quantity"));
      }
    }
    guest.bag.clear();
    String guestCode = appliedCodes.remove(guest.id);
    if (guestCode != null && !appliedCodes.containsKey(shopper.id))
    {
      appliedCodes.put(shopper.id, guestCode);
    }
    return bag(shopper);
  }

  /**
   * Body {"Code", "EmployeeNumber"}. The code "employee" answers an employee's discount tiers; an employees-only
   * code needs the shopper's employee number.
   */
  private Object applyPromotion(Call call) throws Failure, JSONException
  {
    Shopper shopper = shopper(call);
    JSONObject body = call.json();
    String code = body.optString("Code").trim().toUpperCase();
    String employeeNumber = shopper.profile.optString("EmployeeNumber");
    if (code.equals("EMPLOYEE") && employeeNumber.length() > 0)
    {
      JSONArray tiers = new JSONArray();
      for (JSONObject promotion : promotions.values())
      {
        if (promotion.optBoolean("EmployeeOnly") && !promotion.optBoolean("Expired"))
        {
          tiers.put(new JSONObject().put("Code", promotion.getString("Code"))
              .put("PercentOff", promotion.optInt("PercentOff")));
        }
      }
      return bag(shopper).put("Message", "Choose your employee discount.")
          .put("Employee", new JSONObject().put("Id", employeeNumber).put("Tiers", tiers));
    }
    JSONObject promotion = promotions.get(code);
    if (code.length() == 0)
    {
      throw new Failure(400, "Please enter a promotion code.");
    }
    if (promotion == null)
    {
      throw new Failure(400, "The promotion code " + code + " is not valid.");
    }
    if (promotion.optBoolean("Expired"))
    {
      throw new Failure(400, "The promotion code " + code + " has expired.");
    }
    if (promotion.optBoolean("EmployeeOnly")
        && (employeeNumber.length() == 0 || !employeeNumber.equals(body.optString("EmployeeNumber").trim())))
    {
      throw new Failure(403, "The employee number does not match our records.");
    }
    appliedCodes.put(shopper.id, code);
    return bag(shopper).put("Message", promotion.getString("Description"));
  }

  private Object removePromotion(Call call) throws Failure, JSONException
  {
    Shopper shopper = shopper(call);
    appliedCodes.remove(shopper.id);
    return bag(shopper).put("Message", "The promotion code was removed.");
  }

  /** The bag as the app reads it, with what stands in the way of checkout. */
  private JSONObject bag(Shopper shopper) throws JSONException
  {
    JSONArray items = new JSONArray();
    BigDecimal merchandise = BigDecimal.ZERO;
    boolean allowed = !shopper.bag.isEmpty();
    int units = units(shopper);
    for (JSONObject row : shopper.bag)
    {
      JSONObject[] styleAndSku = state.styleAndSku(row.getLong("SkuId"));
      JSONObject style = styleAndSku[0];
      int quantity = row.getInt("Quantity");
      BigDecimal price = new BigDecimal(StoreState.price(styleAndSku))
          .multiply(BigDecimal.valueOf(quantity));
      merchandise = merchandise.add(price);
      JSONArray messages = new JSONArray();
      if (!styleAndSku[1].getBoolean("Available"))
      {
        messages.put("This item is no longer available. Please remove it from your bag.");
      }
      if (units > ITEM_LIMIT)
      {
        messages.put(LIMIT_MESSAGE);
      }
      allowed &= messages.length() == 0;
      JSONObject item = new JSONObject().put("ItemId", row.getInt("ItemId")).put("SkuId", row.getLong("SkuId"))
          .put("StyleId", style.getInt("StyleId")).put("Name", style.getString("Name"))
          .put("Color", styleAndSku[1].getString("Color")).put("Size", styleAndSku[1].getString("Size"))
          .put("Quantity", quantity).put("Price", money(price))
          .put("ImageUrl", service.imageUrl("thumbnail/" + style.getInt("StyleId") + ".png")).put("Messages", messages);
      if (row.has("StoreId"))
      {
        item.put("StoreId", row.getInt("StoreId")).put("StoreName", state.stores().get(row.getInt("StoreId")).getString("Name"));
      } else
      {
        item.put("ShippingText", "Usually ships within 2 business days");
      }
      items.put(item);
    }
    JSONObject promotion = promotion(shopper.id);
    BigDecimal discount = discount(shopper.id, merchandise);
    JSONObject bag = new JSONObject().put("ShopperId", shopper.id).put("Items", items).put("ItemCount", units)
        .put("MerchandiseTotal", money(merchandise)).put("Discount", money(discount))
        .put("OrderTotal", money(merchandise.subtract(discount))).put("CheckoutAllowed", allowed)
        .put("PromotionCode", promotion == null ? JSONObject.NULL : promotion.getString("Code"));
    if (promotion != null && promotion.optBoolean("FreeShipping"))
    {
      bag.put("ShippingText", "FREE");
    }
    return bag;
  }

  private static String money(BigDecimal amount)
  {
    return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
  }

  /** ?skuId= with zip= or lat=&lon=: the stores near there that carry the SKU, nearest first. */
  private Object stores(Call call) throws Failure, JSONException
  {
    JSONObject[] styleAndSku;
    double lat;
    double lon;
    try
    {
      styleAndSku = state.styleAndSku(Long.parseLong(call.query("skuId", "")));
      String zip = call.query("zip", "");
      if (zip.length() > 0)
      {
        JSONObject place = state.zip(zip);
        if (place == null)
        {
          return new JSONObject().put("Stores", new JSONArray());
        }
        lat = place.getDouble("Lat");
        lon = place.getDouble("Lon");
      } else
      {
        lat = Double.parseDouble(call.query("lat", ""));
        lon = Double.parseDouble(call.query("lon", ""));
      }
    } catch (NumberFormatException e)
    {
      throw new Failure(400, "A SKU and a zip code or a location are required.");
    }
    if (styleAndSku == null)
    {
      throw new Failure(404, "No such SKU.");
    }
    List<JSONObject> near = new ArrayList<JSONObject>();
    for (JSONObject store : state.stores().values())
    {
      double miles = StoreState.miles(lat, lon, store.getDouble("Lat"), store.getDouble("Lon"));
      if (styleAndSku[1].getBoolean("Available") && miles <= STORE_RADIUS_MILES)
      {
        near.add(new JSONObject(store.toString()).put("Miles", miles)
            .put("Distance", miles < 1 ? "<1" : String.valueOf(Math.round(miles))));
      }
    }
    near.sort((a, b) -> Double.compare(a.optDouble("Miles"), b.optDouble("Miles")));
    JSONArray stores = new JSONArray();
    for (JSONObject store : near)
    {
      store.remove("Miles");
      stores.put(store);
    }
    return new JSONObject().put("Stores", stores);
  }
}
