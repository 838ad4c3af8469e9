package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the store's catalogue: keyword search and the products of a category or brand, 18 a page, whose
 * parsed answers go to AppSession. The params map is the list screen's filter map: filter values, sort,
 * "page", and "loadMore" = "loadMoreTrue" when the page is added to those already loaded.
 */
public final class ProductSearchClient {

    public ProductSearchClient() {
    }

    public final void search(Map params, String query) throws ServiceException {
        Map request = new HashMap(params);
        request.put("keyword", query);
        String loadMode = (String) params.get("loadMore");
        SearchResultParser parser = new SearchResultParser();
        parser.setLoadMode(loadMode);
        parser.parseSearchResponse(fetch("/search", request), "loadMoreTrue".equals(loadMode), true);
    }

    /**
     * Lists the products of a category; a brand's id lists the brand's products.
     */
    public final void listCategory(String categoryId, Map params) throws ServiceException {
        Map request = new HashMap(params);
        request.put("categoryId", categoryId);
        ProductListParser parser = new ProductListParser();
        if ("loadMoreTrue".equals(params.get("loadMore"))) {
            parser.enableSavedList();
        }
        parser.parseSearchResults(fetch("/search", request));
    }

    /**
     * GETs a path of the catalogue with the given query parameters and returns the answer. A failure
     * answer ({"HttpError", "Message"}) becomes a ServiceException with its message.
     */
    public static String fetch(String path, Map params) throws ServiceException {
        String response = ServiceCalls.send("GET", ServiceCalls.url(path, params), null);
        LogLevel.DEBUG.ordinal();
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.has("HttpError")) {
                throw new ServiceException(answer.optString("Message"));
            }
        } catch (JSONException e) {
            throw new ServiceException("Data could not be processed.", e);
        }
        return response;
    }
}
