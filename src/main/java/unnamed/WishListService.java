/*
 * Builds the update body with IsPublic always true and sends it with PUT to the list's path, then
 * hands the answer to ApiResponseParser.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes a wish list public under its owner's name, city and state; the answer goes to AppSession.getLastError(). */
public final class WishListService
{
  /**
   * The status ("200" on success) and text of the answer are left in AppSession.getLastError().
   *
   * @param wasPublic whether the list was public already (the service makes it public either way)
   * @param state the state's code, or null
   */
  public void updateWishList(int wishListId, boolean wasPublic, String firstName, String lastName, String city,
      String state, String shopperId) throws ServiceException
  {
    try
    {
      // A null state is sent as an empty string, so the body always carries a State key.
      JSONObject body = new JSONObject().put("ShopperId", shopperId).put("IsPublic", true).put("FirstName", firstName)
          .put("LastName", lastName).put("City", city).put("State", state == null ? "" : state);
      new ApiResponseParser().parseResponse(ServiceCalls.send("PUT",
          ServiceCalls.url("/wishlists/" + wishListId, null), body.toString()));
    } catch (JSONException e)
    {
      // A JSONException from building the body is reported as a ServiceException with the network
      // text.
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }
}
