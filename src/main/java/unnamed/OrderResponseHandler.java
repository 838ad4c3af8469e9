package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the service's answer to a checkout call into the session: the checkout status (status, message, saved
 * address id, placed order number) and, when a payment answer names them, the shopper's account type and card.
 */
public final class OrderResponseHandler
{
  public static void handleResponse(String response) throws JSONException
  {
    if (response == null)
    {
      throw new JSONException("Please check your network settings and try again.");
    }
    JSONObject reply = new JSONObject(response);
    ProductDetails2 status = new ProductDetails2();
    // A failure names its status in HttpError; an answer without it succeeded.
    status.setIdentifier(reply.has("HttpError") ? reply.getString("HttpError") : "200");
    status.setLabel(reply.optString("Message"));
    status.setImageUrl(reply.optString("AddressId"));
    status.setCategory(reply.optString("OrderNumber"));
    AppSession.getInstance().setCheckoutStatus(status);
    if (reply.has("AccountType"))
    {
      ProductDetails2 account = new ProductDetails2();
      account.setAccountType(reply.getString("AccountType"));
      account.setDorsanoCard(reply.optBoolean("HasDorsanoCard"));
      AppSession.getInstance().setAccount(account);
    }
  }
}
