/*
 * Part of the stand-in of the Dorsano store's web service: the favourite-store search (stores within 100 miles of
 * a zip code or a location, nearest first) and the events of a store, seeded from data/events.json.
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class EventApi
{
  private static final double SEARCH_MILES = 100;

  private final StoreState store;
  private final JSONArray events;

  public EventApi(StoreService service)
  {
    this.store = service.area(StoreState.class);
    this.events = service.dataArray("events.json");
    service.route("GET", "/stores/search", this::search);
    service.route("GET", "/stores/{storeId}/events", this::storeEvents);
  }

  private Object search(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    double lat;
    double lon;
    String zip = call.query("zip", "");
    if (call.query.containsKey("lat") && call.query.containsKey("lon"))
    {
      try
      {
        lat = Double.parseDouble(call.query("lat", ""));
        lon = Double.parseDouble(call.query("lon", ""));
      } catch (NumberFormatException e)
      {
        throw new StoreService.Failure(400, "The location is not valid.");
      }
    } else
    {
      if (!zip.matches("\\d{5}"))
      {
        throw new StoreService.Failure(400, "Please enter a 5-digit ZIP code.");
      }
      JSONObject place = store.zip(zip);
      if (place == null)
      {
        throw new StoreService.Failure(404, "The ZIP code " + zip + " was not found.");
      }
      lat = place.getDouble("Lat");
      lon = place.getDouble("Lon");
    }
    List<JSONObject> near = new ArrayList<JSONObject>();
    for (JSONObject candidate : store.stores().values())
    {
      double miles = StoreState.miles(lat, lon, candidate.getDouble("Lat"), candidate.getDouble("Lon"));
      if (miles <= SEARCH_MILES)
      {
        near.add(describe(candidate).put("Distance", Math.round(miles * 10) / 10.0));
      }
    }
    near.sort((a, b) -> Double.compare(a.optDouble("Distance"), b.optDouble("Distance")));
    return new JSONObject().put("Stores", new JSONArray(near));
  }

  private Object storeEvents(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    JSONObject found;
    try
    {
      found = store.stores().get(Integer.valueOf(call.path.get("storeId")));
    } catch (NumberFormatException e)
    {
      found = null;
    }
    if (found == null)
    {
      throw new StoreService.Failure(404, "No store " + call.path.get("storeId") + ".");
    }
    JSONArray list = new JSONArray();
    for (int i = 0; i < events.length(); i++)
    {
      if (events.getJSONObject(i).getInt("StoreId") == found.getInt("StoreId"))
      {
        list.put(events.getJSONObject(i));
      }
    }
    return new JSONObject().put("Store", describe(found)).put("Events", list);
  }

  private static JSONObject describe(JSONObject store) throws JSONException
  {
    return new JSONObject().put("StoreId", store.getInt("StoreId")).put("Name", store.getString("Name"))
        .put("Address", store.getString("Address")).put("City", store.getString("City"))
        .put("State", store.getString("State")).put("Zip", store.getString("Zip"))
        .put("Phone", store.getString("Phone"));
  }
}
