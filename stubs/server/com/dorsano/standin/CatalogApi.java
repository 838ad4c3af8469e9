/*
 * Part of the stand-in of the Dorsano store's web service: the catalogue's browsing calls over StoreState's
 * categories and styles. GET /categories/{categoryId} (a category's sub-categories; the root 8000001 gives the
 * departments), GET /search (by keyword and by category or brand, narrowed by brands and the Color, Size and
 * Price filter values, sorted, 18 a page), GET /search/filters (the filter groups of a keyword or category),
 * GET /brands and GET /search/suggestions (the texts the search screen suggests). Styles outside the categories,
 * such as the gift card, are not browsed.
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class CatalogApi
{
  public static final String ROOT_ID = "8000001";
  public static final int PAGE_SIZE = 18;
  private static final int[][] PRICE_RANGES = {{0, 25}, {25, 50}, {50, 100}, {100, 250}, {250, 1000}};

  private final StoreService service;
  private final StoreState state;

  public CatalogApi(StoreService service)
  {
    this.service = service;
    this.state = service.area(StoreState.class);
    service.route("GET", "/categories/{categoryId}", this::categories);
    service.route("GET", "/search", this::search);
    service.route("GET", "/search/filters", call -> new JSONObject().put("Filters", filters(base(call), call)));
    service.route("GET", "/brands", call -> brands());
    service.route("GET", "/search/suggestions", call -> suggestions());
  }

  private Object categories(StoreService.Call call) throws StoreService.Failure, JSONException
  {
    String id = call.path.get("categoryId");
    if (!ROOT_ID.equals(id) && !state.categories().containsKey(id))
    {
      throw new StoreService.Failure(404, "No category " + id + ".");
    }
    JSONArray list = new JSONArray();
    for (JSONObject category : state.categories().values())
    {
      if (id.equals(category.getString("Parent")))
      {
        list.put(new JSONObject().put("Id", category.getString("Id")).put("Name", category.getString("Name"))
            .put("ImageUrl", service.imageUrl(category.getString("Image")))
            .put("HasSubcategories", hasChildren(category.getString("Id"))));
      }
    }
    return new JSONObject().put("Id", id).put("Categories", list);
  }

  private boolean hasChildren(String id) throws JSONException
  {
    for (JSONObject category : state.categories().values())
    {
      if (id.equals(category.getString("Parent")))
      {
        return true;
      }
    }
    return false;
  }

  private Object search(StoreService.Call call) throws JSONException
  {
    List<JSONObject> base = base(call);
    List<JSONObject> hits = new ArrayList<JSONObject>();
    for (JSONObject style : base)
    {
      if (selected(style, call))
      {
        hits.add(style);
      }
    }
    hits.sort(order(call.query("sort", ""), "desc".equalsIgnoreCase(call.query("sortorder", "asc"))));
    int page = Math.max(1, Integer.parseInt(call.query("page", "1")));
    JSONArray collection = new JSONArray();
    for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, hits.size()); i++)
    {
      collection.put(summary(hits.get(i)));
    }
    return new JSONObject().put("TotalCount", hits.size()).put("Page", page)
        .put("PageCount", (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("StyleCollection", collection)
        .put("Filters", filters(base, call));
  }

  /** The styles of the keyword (each word in the name, brand or category names) and of the category or brand. */
  private List<JSONObject> base(StoreService.Call call) throws JSONException
  {
    String[] words = call.query("keyword", "").toLowerCase(Locale.ENGLISH).trim().split("\\s+");
    String categoryId = call.query("categoryId", "");
    List<JSONObject> styles = new ArrayList<JSONObject>();
    for (JSONObject style : browsed())
    {
      String text = (style.getString("Name") + " " + style.getString("Brand") + " "
          + categoryNames(style.getString("Category"))).toLowerCase(Locale.ENGLISH);
      boolean matches = categoryId.length() == 0 || inCategory(style.getString("Category"), categoryId)
          || categoryId.equals(style.getString("BrandId"));
      for (String word : words)
      {
        matches &= text.contains(word);
      }
      if (matches)
      {
        styles.add(style);
      }
    }
    return styles;
  }

  /** The styles of the catalogue's categories. */
  private List<JSONObject> browsed()
  {
    List<JSONObject> styles = new ArrayList<JSONObject>();
    for (JSONObject style : state.styles().values())
    {
      if (state.categories().containsKey(style.optString("Category")))
      {
        styles.add(style);
      }
    }
    return styles;
  }

  private String categoryNames(String id) throws JSONException
  {
    StringBuilder names = new StringBuilder();
    for (JSONObject category = state.categories().get(id); category != null;
        category = state.categories().get(category.getString("Parent")))
    {
      names.append(category.getString("Name")).append(' ');
    }
    return names.toString();
  }

  private boolean inCategory(String id, String ancestor) throws JSONException
  {
    for (String at = id; at != null; at = state.categories().containsKey(at)
        ? state.categories().get(at).getString("Parent") : null)
    {
      if (at.equals(ancestor))
      {
        return true;
      }
    }
    return false;
  }

  /** Whether the style has one of the chosen values of each filter group sent (brands, Color, Size, Price). */
  private static boolean selected(JSONObject style, StoreService.Call call) throws JSONException
  {
    List<String> brands = values(call, "brands");
    if (brands != null && !brands.contains(style.getString("BrandId")))
    {
      return false;
    }
    List<String> colors = values(call, "Color");
    if (colors != null && !intersects(colors, families(style)))
    {
      return false;
    }
    List<String> sizes = values(call, "Size");
    if (sizes != null && !intersects(sizes, strings(style.getJSONArray("Sizes"))))
    {
      return false;
    }
    List<String> prices = values(call, "Price");
    if (prices == null)
    {
      return true;
    }
    double price = Double.parseDouble(style.getString("Price"));
    for (String range : prices)
    {
      String[] ends = range.split("-");
      if (ends.length == 2 && price >= Double.parseDouble(ends[0]) && price < Double.parseDouble(ends[1]))
      {
        return true;
      }
    }
    return false;
  }

  private static List<String> values(StoreService.Call call, String name)
  {
    String list = call.query.get(name);
    return list == null || list.length() == 0 ? null : Arrays.asList(list.split(","));
  }

  private static boolean intersects(List<String> wanted, List<String> have)
  {
    for (String value : have)
    {
      for (String want : wanted)
      {
        if (want.equalsIgnoreCase(value))
        {
          return true;
        }
      }
    }
    return false;
  }

  private static List<String> families(JSONObject style) throws JSONException
  {
    List<String> families = new ArrayList<String>();
    JSONArray colors = style.getJSONArray("Colors");
    for (int i = 0; i < colors.length(); i++)
    {
      families.add(colors.getJSONObject(i).getString("Family"));
    }
    return families;
  }

  private static List<String> strings(JSONArray array) throws JSONException
  {
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < array.length(); i++)
    {
      list.add(array.getString(i));
    }
    return list;
  }

  /** sort=price (sortorder asc or desc), rating (best first) or sale (largest reduction first); else by style. */
  private static Comparator<JSONObject> order(String sort, boolean descending)
  {
    Comparator<JSONObject> byStyle = Comparator.comparingInt(style -> style.optInt("StyleId"));
    if ("price".equals(sort))
    {
      Comparator<JSONObject> byPrice = Comparator.comparingDouble(style -> price(style, "Price"));
      return (descending ? byPrice.reversed() : byPrice).thenComparing(byStyle);
    } else if ("rating".equals(sort))
    {
      return Comparator.<JSONObject>comparingDouble(style -> -style.optDouble("Rating")).thenComparing(byStyle);
    } else if ("sale".equals(sort))
    {
      return Comparator.<JSONObject>comparingDouble(style -> -percentOff(style)).thenComparing(byStyle);
    }
    return byStyle;
  }

  private static double price(JSONObject style, String name)
  {
    return Double.parseDouble(style.optString(name, "0"));
  }

  private static long percentOff(JSONObject style)
  {
    double original = price(style, "OriginalPrice");
    return original > 0 ? Math.round((original - price(style, "Price")) * 100 / original) : 0;
  }

  /** A style as a list shows it. PercentageOff is sent only for a style on sale. */
  private JSONObject summary(JSONObject style) throws JSONException
  {
    JSONObject summary = new JSONObject().put("StyleId", style.getInt("StyleId")).put("Name", style.getString("Name"))
        .put("BrandName", style.getString("Brand")).put("Price", price(style, "Price"))
        .put("OriginalPrice", price(style, "OriginalPrice")).put("AverageRating", style.getDouble("Rating"))
        .put("New", style.optBoolean("New")).put("Description", style.optString("Description"))
        .put("ImageUrl", service.imageUrl("styles/" + style.getInt("StyleId") + "/thumbnail.png"));
    if (percentOff(style) > 0)
    {
      summary.put("PercentageOff", percentOff(style));
    }
    return summary;
  }

  /** The filter groups of the styles, each value marked Selected when the call chose it. */
  private static JSONArray filters(List<JSONObject> styles, StoreService.Call call) throws JSONException
  {
    Map<String, String> brands = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    Map<String, String> colors = new TreeMap<String, String>();
    List<String> sizes = new ArrayList<String>();
    TreeSet<Integer> prices = new TreeSet<Integer>();
    for (JSONObject style : styles)
    {
      brands.put(style.getString("Brand"), style.getString("BrandId"));
      JSONArray styleColors = style.getJSONArray("Colors");
      for (int i = 0; i < styleColors.length(); i++)
      {
        JSONObject color = styleColors.getJSONObject(i);
        JSONArray rgb = color.getJSONArray("Rgb");
        if (!colors.containsKey(color.getString("Family")))
        {
          colors.put(color.getString("Family"),
              String.format("#%02X%02X%02X", rgb.getInt(0), rgb.getInt(1), rgb.getInt(2)));
        }
      }
      for (String size : strings(style.getJSONArray("Sizes")))
      {
        if (!sizes.contains(size))
        {
          sizes.add(size);
        }
      }
      double price = price(style, "Price");
      for (int i = 0; i < PRICE_RANGES.length; i++)
      {
        if (price >= PRICE_RANGES[i][0] && price < PRICE_RANGES[i][1])
        {
          prices.add(i);
        }
      }
    }
    JSONArray groups = new JSONArray();
    if (styles.isEmpty())
    {
      return groups;
    }
    JSONArray values = new JSONArray();
    for (Map.Entry<String, String> brand : brands.entrySet())
    {
      values.put(value(brand.getKey(), brand.getValue(), values(call, "brands")));
    }
    groups.put(new JSONObject().put("DisplayName", "Brand").put("FilterValues", values));
    values = new JSONArray();
    for (Map.Entry<String, String> color : colors.entrySet())
    {
      values.put(value(color.getKey(), color.getKey(), values(call, "Color")).put("HexColorCode", color.getValue()));
    }
    groups.put(new JSONObject().put("DisplayName", "Color").put("FilterValues", values));
    values = new JSONArray();
    for (String size : sizes)
    {
      values.put(value(size, size, values(call, "Size")));
    }
    groups.put(new JSONObject().put("DisplayName", "Size").put("FilterValues", values));
    values = new JSONArray();
    for (int i : prices)
    {
      String low = String.format(Locale.US, "%,d", PRICE_RANGES[i][0]);
      String high = String.format(Locale.US, "%,d", PRICE_RANGES[i][1]);
      values.put(value("$" + low + " - $" + high, PRICE_RANGES[i][0] + "-" + PRICE_RANGES[i][1],
          values(call, "Price")));
    }
    groups.put(new JSONObject().put("DisplayName", "Price").put("FilterValues", values));
    return groups;
  }

  private static JSONObject value(String name, String value, List<String> chosen) throws JSONException
  {
    return new JSONObject().put("Name", name).put("Value", value)
        .put("Selected", chosen != null && chosen.contains(value));
  }

  /** The brands A-Z: {"Brands": [{"Id", "Name"}]}. */
  private Object brands() throws JSONException
  {
    Map<String, String> brands = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    for (JSONObject style : browsed())
    {
      brands.put(style.getString("Brand"), style.getString("BrandId"));
    }
    JSONArray list = new JSONArray();
    for (Map.Entry<String, String> brand : brands.entrySet())
    {
      list.put(new JSONObject().put("Id", brand.getValue()).put("Name", brand.getKey()));
    }
    return new JSONObject().put("Brands", list);
  }

  /** The names of the brands, styles and categories, A-Z. */
  private Object suggestions() throws JSONException
  {
    TreeSet<String> texts = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    for (JSONObject style : browsed())
    {
      texts.add(style.getString("Brand"));
      texts.add(style.getString("Name"));
    }
    for (JSONObject category : state.categories().values())
    {
      texts.add(category.getString("Name"));
    }
    return new JSONObject().put("Suggestions", new JSONArray(texts));
  }
}
