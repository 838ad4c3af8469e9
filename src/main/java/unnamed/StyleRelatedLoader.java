/*
 * Fetches the styles related to one style and turns each StyleCollection entry into a
 * ProductListItem. It then replaces the session's related styles with that list. The session is
 * set only after every entry has parsed, so one malformed entry leaves it as it was and raises
 * ServiceException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the styles related to a style (their id, name and image) into the session.
 */
public final class StyleRelatedLoader {

    public static void loadRelatedStyles(String styleId) throws ServiceException {
        String response = ServiceCalls.get("/styles/" + AppUtils.urlEncode(styleId) + "/related", null);
        List<ProductListItem> styles = new ArrayList<ProductListItem>();
        try {
            JSONArray collection = new JSONObject(response).getJSONArray("StyleCollection");
            for (int i = 0; i < collection.length(); i++) {
                JSONObject json = collection.getJSONObject(i);
                ProductListItem item = new ProductListItem();
                // StyleId is required, since getString throws when it is absent. Name and ImageUrl
                // fall back to empty strings through optString.
                item.setStyleId(json.getString("StyleId"));
                item.setName(json.optString("Name"));
                item.setImageUrl(json.optString("ImageUrl"));
                styles.add(item);
            }
        } catch (JSONException e) {
            throw new ServiceException("Data could not be processed.", e);
        }
        AppSession.getInstance().setRelatedStyles(styles);
    }
}
