/*
 * Turns a categories JSON text into an ItemListHolder of Category objects, in the order of the
 * array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a list of categories, {"Categories": [{"Id", "Name", "ImageUrl", "HasSubcategories"}]}: the
 * service's answer, the bundled root.json and the saved cat.json.
 */
public final class CategoryParser {

    public final ItemListHolder parseCategories(String json) throws JSONException {
        // A missing or non-array Categories key throws JSONException, which CategoryLoader reports
        // as unprocessable data.
        JSONArray list = new JSONObject(json).getJSONArray("Categories");
        List categories = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            Category category = new Category();
            // Id and Name are required, so one entry lacking either aborts the whole list.
            category.setId(item.getString("Id"));
            category.setName(item.getString("Name"));
            // These two are optional: an absent ImageUrl gives "" and an absent HasSubcategories
            // gives false.
            category.setImageUrl(item.optString("ImageUrl"));
            category.setSubcategories(item.optBoolean("HasSubcategories"));
            categories.add(category);
        }
        ItemListHolder result = new ItemListHolder();
        result.setItems(categories);
        return result;
    }
}
