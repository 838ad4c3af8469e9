/*
 * Resets the session's wishlist result to index -1 before the call, then fills that same ImageInfo
 * from the answer. An HttpError answer sets label and value to the status and message; any other
 * answer sets index to WishListItemId.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a SKU of a style to a shopper's wish list. The answer is left in the session
 * (AppSession.getWishlistResult()).
 */
public final class WishlistAddRequest {

    public void addItemToWishlist(int skuId, int styleId, int quantity, String shopperId) throws ServiceException {
        ImageInfo result = new ImageInfo();
        // -1 marks that no item was added; it stays so when the send fails or the answer has no
        // WishListItemId.
        result.setIndex(-1);
        AppSession.getInstance().setWishlistResult(result);
        String response;
        try {
            JSONObject item = new JSONObject().put("StyleId", styleId).put("SkuId", skuId).put("Quantity", quantity);
            response = ServiceCalls.send("POST", ServiceCalls.url("/shoppers/" + AppUtils.urlEncode(shopperId)
                    + "/wishlist/items", null), item.toString());
        } catch (JSONException e) {
            throw new ServiceException("Data could not be processed.", e);
        }
        try {
            // A ServiceException from the send leaves before this point, with the result still at
            // -1.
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
