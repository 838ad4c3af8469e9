package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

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
        Map query = new LinkedHashMap(params);
        query.put("format", "json");
        // TEST uses a fixed key. Otherwise the key is decrypted once and cached in the session.
        if (AppConfig.environment.equalsIgnoreCase("TEST")) {
            query.put("apiKey", "test");
        } else {
            if (AppSession.getInstance().getApiKey() == null) {
                AesCipher cipher = new AesCipher("YOUR_CIPHER_KEY");
                AppSession.getInstance().setApiKey(cipher.decrypt("YOUR_ENCRYPTED_API_KEY"));
            }
            query.put("apiKey", AppSession.getInstance().getApiKey());
        }
        String url = AppUtils.buildServiceUrl(path) + "?" + AppUtils.buildQueryString(query);
        LogLevel.DEBUG.ordinal();
        String response;
        try {
            response = new ServiceClient(url).getRequest(AppSession.getInstance().isSecure());
        } catch (IOException e) {
            throw new ServiceException(e);
        }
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
