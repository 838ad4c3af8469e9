/*
 * Part of the stand-in of the Dorsano store's web service: wish lists. Each shopper's own list (its rows are the
 * shopper's wishList rows of StoreState) with add, list and delete; making a list public under its owner's name,
 * city and state, or private; finding public lists by name or e-mail; the products of a found list. Other people's
 * lists are seeded from data/wishlists.json.
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WishListApi
{
  private static final class WishList
  {
    int id;
    String shopperId;
    String email;
    String firstName;
    String lastName;
    String city = "";
    String state = "";
    boolean isPublic;
    List<JSONObject> items = new ArrayList<JSONObject>();
  }

  private final StoreService service;
  private final StoreState store;
  private final Map<Integer, WishList> lists = new LinkedHashMap<Integer, WishList>();

  public WishListApi(StoreService service) throws JSONException
  {
    this.service = service;
    this.store = service.area(StoreState.class);
    JSONArray seeded = service.dataArray("wishlists.json");
    for (int i = 0; i < seeded.length(); i++)
    {
      JSONObject data = seeded.getJSONObject(i);
      WishList list = new WishList();
      list.id = data.getInt("WishListId");
      list.email = data.getString("Email");
      list.firstName = data.getString("FirstName");
      list.lastName = data.getString("LastName");
      list.city = data.getString("City");
      list.state = data.getString("State");
      list.isPublic = data.getBoolean("IsPublic");
      JSONArray items = data.getJSONArray("Items");
      for (int j = 0; j < items.length(); j++)
      {
        list.items.add(new JSONObject(items.getJSONObject(j).toString()).put("WishListItemId", store.nextId()));
      }
      lists.put(list.id, list);
    }
    service.route("GET", "/shoppers/{shopperId}/wishlist", call -> describe(own(call.path.get("shopperId"))));
    service.route("POST", "/shoppers/{shopperId}/wishlist/items", this::add);
    service.route("DELETE", "/shoppers/{shopperId}/wishlist/items", this::delete);
    service.route("PUT", "/shoppers/{shopperId}/wishlist/privacy", this::makePrivate);
    service.route("PUT", "/wishlists/{wishListId}", this::makePublic);
    service.route("GET", "/wishlists", this::find);
    service.route("GET", "/wishlists/{wishListId}", this::foundList);
  }

  /** The shopper's own list, made (private, empty) on first use. */
  private WishList own(String shopperId) throws StoreService.Failure, JSONException
  {
    StoreState.Shopper shopper = store.requireShopper(shopperId);
    for (WishList list : lists.values())
    {
      if (shopperId.equals(list.shopperId))
      {
        return list;
      }
    }
    WishList list = new WishList();
    list.id = store.nextId();
    list.shopperId = shopperId;
    list.email = shopper.profile.optString("Email");
    list.firstName = shopper.profile.optString("FirstName");
    list.lastName = shopper.profile.optString("LastName");
    list.items = shopper.wishList;
    lists.put(list.id, list);
    return list;
  }

  private Object add(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    WishList list = own(call.path.get("shopperId"));
    JSONObject body = call.json();
    long skuId = body.optLong("SkuId");
    JSONObject[] styleAndSku = store.styleAndSku(skuId);
    if (styleAndSku == null || styleAndSku[0].getInt("StyleId") != body.optInt("StyleId"))
    {
      throw new StoreService.Failure(404, "The item could not be found.");
    }
    int quantity = body.optInt("Quantity", 1);
    if (quantity < 1)
    {
      throw new StoreService.Failure(400, "The quantity must be at least 1.");
    }
    for (JSONObject row : list.items)
    {
      if (row.getLong("SkuId") == skuId)
      {
        row.put("Quantity", row.getInt("Quantity") + quantity);
        return new JSONObject().put("WishListItemId", row.getInt("WishListItemId"));
      }
    }
    int itemId = store.nextId();
    list.items.add(new JSONObject().put("WishListItemId", itemId).put("StyleId", body.getInt("StyleId"))
        .put("SkuId", skuId).put("Quantity", quantity));
    return new JSONObject().put("WishListItemId", itemId);
  }

  private Object delete(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    WishList list = own(call.path.get("shopperId"));
    List<Integer> ids = new ArrayList<Integer>();
    try
    {
      for (String id : call.query("ids", "").split(","))
      {
        ids.add(Integer.valueOf(id.trim()));
      }
    } catch (NumberFormatException e)
    {
      throw new StoreService.Failure(400, "Name the items to delete by their ids.");
    }
    for (Integer id : ids)
    {
      if (row(list, id) == null)
      {
        throw new StoreService.Failure(404, "The wish list has no item " + id + ".");
      }
    }
    for (Iterator<JSONObject> it = list.items.iterator(); it.hasNext();)
    {
      if (ids.contains(it.next().getInt("WishListItemId")))
      {
        it.remove();
      }
    }
    return new JSONObject().put("ItemCount", list.items.size());
  }

  private static JSONObject row(WishList list, int itemId) throws JSONException
  {
    for (JSONObject row : list.items)
    {
      if (row.getInt("WishListItemId") == itemId)
      {
        return row;
      }
    }
    return null;
  }

  private Object makePrivate(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    WishList list = own(call.path.get("shopperId"));
    if (call.json().optBoolean("IsPublic"))
    {
      throw new StoreService.Failure(400, "A public wish list needs its owner's name: change its settings.");
    }
    list.isPublic = false;
    return new JSONObject().put("Status", "Ok").put("Message", "Your wish list is now private.");
  }

  private Object makePublic(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    WishList list = lists.get(number(call.path.get("wishListId")));
    JSONObject body = call.json();
    if (list == null)
    {
      throw new StoreService.Failure(404, "The wish list could not be found.");
    }
    if (list.shopperId == null || !list.shopperId.equals(body.optString("ShopperId")))
    {
      throw new StoreService.Failure(403, "This wish list belongs to another shopper.");
    }
    String firstName = body.optString("FirstName").trim();
    String lastName = body.optString("LastName").trim();
    String state = body.optString("State").trim();
    if (firstName.isEmpty() || lastName.isEmpty())
    {
      throw new StoreService.Failure(400, "Please enter your first and last name.");
    }
    if (!state.isEmpty() && !state.matches("[A-Z]{2}"))
    {
      throw new StoreService.Failure(400, "The state " + state + " is not known.");
    }
    list.firstName = firstName;
    list.lastName = lastName;
    list.city = body.optString("City").trim();
    list.state = state;
    list.isPublic = body.optBoolean("IsPublic", true);
    return new JSONObject().put("HttpError", 200).put("Message",
        list.isPublic ? "Your wish list is now public." : "Your wish list settings are saved.");
  }

  private Object find(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    String email = call.query("email", "").trim();
    String firstName = call.query("firstName", "").trim();
    String lastName = call.query("lastName", "").trim();
    String city = call.query("city", "").trim();
    String state = call.query("state", "").trim();
    if (email.isEmpty() && (firstName.isEmpty() || lastName.isEmpty()))
    {
      throw new StoreService.Failure(400, "Search by first and last name, or by e-mail.");
    }
    JSONArray found = new JSONArray();
    for (WishList list : lists.values())
    {
      boolean match = email.isEmpty()
          ? firstName.equalsIgnoreCase(list.firstName) && lastName.equalsIgnoreCase(list.lastName)
              && (city.isEmpty() || city.equalsIgnoreCase(list.city))
              && (state.isEmpty() || state.equalsIgnoreCase(list.state))
          : email.equalsIgnoreCase(list.email);
      if (list.isPublic && match)
      {
        found.put(new JSONObject().put("WishListId", list.id).put("Name", list.firstName + " " + list.lastName)
            .put("Email", list.email));
      }
    }
    return new JSONObject().put("Count", found.length()).put("WishLists", found);
  }

  private Object foundList(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    WishList list = lists.get(number(call.path.get("wishListId")));
    if (list == null || !list.isPublic && (list.shopperId == null || !list.shopperId.equals(call.query("shopperId", ""))))
    {
      throw new StoreService.Failure(404, "The wish list could not be found.");
    }
    return describe(list);
  }

  private static int number(String id) throws StoreService.Failure
  {
    try
    {
      return Integer.parseInt(id);
    } catch (NumberFormatException e)
    {
      throw new StoreService.Failure(404, "The wish list could not be found.");
    }
  }

  /** A list as the app reads it, each item with its style's name, the SKU's colour and size and a thumbnail. */
  private JSONObject describe(WishList list) throws JSONException
  {
    JSONArray items = new JSONArray();
    for (JSONObject row : list.items)
    {
      JSONObject[] styleAndSku = store.styleAndSku(row.getLong("SkuId"));
      items.put(new JSONObject(row.toString()).put("Name", styleAndSku[0].getString("Name"))
          .put("Color", styleAndSku[1].getString("Color")).put("Size", styleAndSku[1].getString("Size"))
          .put("ImageUrl", service.imageUrl("thumbnail/" + row.getInt("StyleId") + ".png")));
    }
    return new JSONObject().put("WishListId", list.id).put("IsPublic", list.isPublic)
        .put("FirstName", list.firstName).put("LastName", list.lastName).put("City", list.city)
        .put("State", list.state).put("ItemCount", items.length()).put("Items", items);
  }
}
