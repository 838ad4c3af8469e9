/*
 * Sends a fixed body that turns IsPublic off, using the session's secure setting. It stores the
 * answer's status and Message as a StringPair in the session.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Makes the shopper's wish list private; the status ("Ok" on success) and text go to AppSession.getPrivacyResponse(). */
public final class WishListPrivacySetter
{
  public void makePrivate(String shopperId) throws ServiceException, IOException
  {
    String answer = new ServiceClient(ServiceCalls.url("/shoppers/" + shopperId + "/wishlist/privacy", null))
        .putRequest(new StringBuffer("{\"IsPublic\":false}"), AppSession.getInstance().isSecure());
    try
    {
      // A failure answer carries its HTTP status in place of the status text.
      JSONObject json = new JSONObject(answer);
      // Message is required: an answer without it fails here and becomes a ServiceException,
      // leaving the session's earlier pair in place.
      AppSession.getInstance().setPrivacyResponse(
          new StringPair(json.optString("Status", json.optString("HttpError")), json.getString("Message")));
    } catch (JSONException e)
    {
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }
}
