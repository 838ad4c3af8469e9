/*
 * Static only: handleResponse parses the text once and always replaces the session's checkout
 * status. It replaces the session's account only when AccountType is present, so an answer without
 * that key leaves the earlier account in place. Unparseable text throws before the session is
 * touched.
 */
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
      // An absent answer is reported as a JSONException carrying a network message, so callers
      // handle it the same way as unreadable data.
      throw new JSONException("Please check your network settings and try again.");
    }
    JSONObject reply = new JSONObject(response);
    CheckoutStatus status = new CheckoutStatus();
    // A failure names its status in HttpError; an answer without it succeeded.
    status.setStatus(reply.has("HttpError") ? reply.getString("HttpError") : "200");
    status.setMessage(reply.optString("Message"));
    status.setAddressId(reply.optString("AddressId"));
    status.setOrderNumber(reply.optString("OrderNumber"));
    AppSession.getInstance().setCheckoutStatus(status);
    if (reply.has("AccountType"))
    {
      CheckoutStatus account = new CheckoutStatus();
      account.setAccountType(reply.getString("AccountType"));
      account.setDorsanoCard(reply.optBoolean("HasDorsanoCard"));
      AppSession.getInstance().setAccount(account);
    }
  }
}
