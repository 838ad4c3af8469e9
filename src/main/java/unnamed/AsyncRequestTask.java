/*
 * Fetches filter groups from "/search/filters", asking by keyword when isSearch is set and by
 * category id otherwise. It turns each JSON group into a FilterGroup of ColorFilterValue entries
 * and stores the list as the extras of a ResultItem in AppSession. Call the key setters before
 * run, because run reads the fields only at that point. Both success and failure end in the same
 * empty message, so the handler must check its error text to tell them apart.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorsano.android.views.shop.FiltersHandler;

/**
 * Loads the filter groups of a category (lookup key) or, for a search, of a keyword (alternate key) into
 * AppSession.getFilterResponse(); a failure's text goes to the handler first. The handler always gets its
 * message.
 */
public final class AsyncRequestTask implements Runnable {
    private FiltersHandler handler;
    private final boolean isSearch;
    private String lookupKey;
    private String altKey;

    public AsyncRequestTask(FiltersHandler handler, boolean isSearch, Context context) {
        this.handler = handler;
        this.isSearch = isSearch;
    }

    public final void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public final void setAltKey(String altKey) {
        this.altKey = altKey;
    }

    public final void setHandler(FiltersHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Map params = new HashMap();
            if (isSearch) {
                // Only the key that fits the mode is sent; if its setter was never called, the
                // value stays null.
                params.put("keyword", altKey);
            } else {
                params.put("categoryId", lookupKey);
            }
            // A missing "Filters" array, or a missing "DisplayName", "FilterValues", "Name" or
            // "Value" in any entry, throws JSONException, so one bad entry fails the whole load.
            JSONArray filters = new JSONObject(ServiceCalls.get("/search/filters", params)).getJSONArray("Filters");
            List groups = new ArrayList();
            for (int i = 0; i < filters.length(); i++) {
                JSONObject groupJson = filters.getJSONObject(i);
                FilterGroup group = new FilterGroup();
                group.setDisplayName(groupJson.getString("DisplayName"));
                JSONArray values = groupJson.getJSONArray("FilterValues");
                for (int j = 0; j < values.length(); j++) {
                    JSONObject valueJson = values.getJSONObject(j);
                    ColorFilterValue value = new ColorFilterValue();
                    value.setName(valueJson.getString("Name"));
                    value.setValue(valueJson.getString("Value"));
                    // HexColorCode is optional; when it is absent the value keeps whatever default
                    // ColorFilterValue has.
                    if (valueJson.has("HexColorCode")) {
                        value.setHexColorCode(valueJson.getString("HexColorCode"));
                    }
                    group.getFilterValues().add(value);
                }
                groups.add(group);
            }
            ResultItem response = new ResultItem();
            response.setExtras(groups);
            // The session response is replaced only after every group has parsed, so a failure
            // leaves the earlier response in place.
            AppSession.getInstance().setFilterResponse(response);
        } catch (ServiceException e) {
            handler.setErrorMessage(e.getMessage());
        } catch (JSONException e) {
            handler.setErrorMessage("Data could not be processed.");
        }
        // The message is sent after either catch, so the handler is woken on success and on both
        // caught failures.
        handler.sendMessage(handler.obtainMessage());
    }
}
