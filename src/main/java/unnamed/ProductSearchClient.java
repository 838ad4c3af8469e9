/*
 * Both calls use the same /search endpoint, one adding keyword and the other categoryId, and each
 * hands the answer to its own parser. Each copies the filter map first, so the caller's map never
 * gains those keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;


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
        // A null loadMore, or any value other than loadMoreTrue, passes false.
        parser.parseSearchResponse(ServiceCalls.get("/search", request), "loadMoreTrue".equals(loadMode), true);
    }

    /**
     * Lists the products of a category; a brand's id lists the brand's products.
     */
    public final void listCategory(String categoryId, Map params) throws ServiceException {
        Map request = new HashMap(params);
        request.put("categoryId", categoryId);
        ProductListParser parser = new ProductListParser();
        // Only the exact value loadMoreTrue enables the saved list; a missing key gives false here
        // rather than an exception.
        if ("loadMoreTrue".equals(params.get("loadMore"))) {
            parser.enableSavedList();
        }
        parser.parseSearchResults(ServiceCalls.get("/search", request));
    }
}
