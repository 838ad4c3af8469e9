/*
 * Builds the new-card order body and shopper-scoped URLs, and sends checkout calls through
 * ServiceCalls. Every URL carries the shopper id from AppSession, so that id must be set before
 * any call. build also reads the security code from the session rather than from the card.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the body of an order paid with a new card, and the shopper's checkout calls to the service.
 */
public final class CheckoutRequestBuilder
{
  private final CreditCard card;

  public CheckoutRequestBuilder(CreditCard card)
  {
    this.card = card;
  }

  /** The card, its billing address id and the security code the shopper typed, as the service reads them. */
  public String build() throws ServiceException
  {
    try
    {
      JSONObject body = new JSONObject();
      body.put("BillingAddressId", card.getBillingAddressId());
      body.put("CardType", card.getCardType());
      body.put("CardNumber", card.getCardNumber());
      body.put("ExpirationMonth", card.getExpirationMonth());
      body.put("ExpirationYear", card.getExpirationYear());
      body.put("FirstName", card.getFirstName());
      body.put("LastName", card.getLastName());
      // The security code is not part of CreditCard. The shopper must have entered it into the
      // session before build runs.
      body.put("SecurityCode", AppSession.getInstance().getSecurityCode());
      return body.toString();
    } catch (JSONException e)
    {
      // A JSON build error is reported with the same network message as failed calls, so the
      // caller shows one text for both.
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }

  /** The URL of a call on the signed-in or guest shopper: base, "/shoppers/", the shopper's id, path, query. */
  static String buildUrl(String path)
  {
    // The query is null. For shopper id 42 and path "/checkout" the path becomes
    // "/shoppers/42/checkout".
    return ServiceCalls.url("/shoppers/" + AppSession.getInstance().getShopperId() + path, null);
  }

  /** Sends a call ("GET", "POST", "PUT" or "DELETE") and returns the service's answer. */
  static String request(String method, String path, String body) throws ServiceException
  {
    return ServiceCalls.send(method, buildUrl(path), body);
  }

  /** Sends a checkout call and keeps its outcome as the session's checkout status. */
  static void send(String method, String path, String body) throws ServiceException
  {
    String response = request(method, path, body);
    try
    {
      // An answer that is not valid JSON becomes a ServiceException, so callers catch only that
      // one type.
      OrderResponseHandler.handleResponse(response);
    } catch (JSONException e)
    {
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }
}
