/*
 * Part of the stand-in of the Dorsano store's web service: the looks for men and women (a title, the product
 * search keyword that shops the look, and its picture in two resolutions), seeded from data/looks.json.
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LookApi
{
  public LookApi(StoreService service)
  {
    JSONArray looks = service.dataArray("looks.json");
    service.route("GET", "/looks", call -> {
      JSONArray men = new JSONArray();
      JSONArray women = new JSONArray();
      for (int i = 0; i < looks.length(); i++)
      {
        JSONObject look = looks.getJSONObject(i);
        ("men".equals(look.getString("Gender")) ? men : women).put(new JSONObject()
            .put("Name", look.getString("Name")).put("Keyword", look.getString("Keyword"))
            .put("ImageUrl", service.imageUrl("looks/" + look.getString("Image")))
            .put("LowResImageUrl", service.imageUrl("looks/low/" + look.getString("Image"))));
      }
      return new JSONObject().put("MenLooks", men).put("WomenLooks", women);
    });
  }
}
