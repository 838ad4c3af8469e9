package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a SKU of a style to a shopper's wish list. The answer is left in the session
 * (AppSession.getWishlistResult()).
 */
public final class WishlistAddRequest {

    public void addItemToWishlist(int skuId, int styleId, int quantity, String shopperId) throws ServiceException {
        ImageInfo result = new ImageInfo();
        result.setIndex(-1);
        AppSession.getInstance().setWishlistResult(result);
        String response;
        try {
            JSONObject item = new JSONObject().put("StyleId", styleId).put("SkuId", skuId).put("Quantity", quantity);
            Map<String, String> query = new LinkedHashMap<String, String>();
            query.put("format", "json");
            query.put("apiKey", StyleRequestTask.apiKey());
            String url = AppUtils.buildServiceUrl("/shoppers/" + AppUtils.urlEncode(shopperId) + "/wishlist/items?")
                    + AppUtils.buildQueryString(query);
            response = new ServiceClient(url).postRequest(item.toString(), AppSession.getInstance().isSecure());
        } catch (JSONException e) {
            throw new ServiceException("Data could not be processed.", e);
        } catch (IOException e) {
            throw new ServiceException(e);
        }
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.has("HttpError")) {
                result.setLabel(answer.optString("HttpError"));
                result.setValue(answer.optString("Message"));
            } else {
                result.setIndex(answer.optInt("WishListItemId", -1));
            }
        } catch (JSONException e) {
            LogLevel.DEBUG.ordinal();
        }
    }
}
