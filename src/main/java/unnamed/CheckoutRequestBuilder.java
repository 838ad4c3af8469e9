package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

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
      body.put("SecurityCode", AppSession.getInstance().getSecurityCode());
      return body.toString();
    } catch (JSONException e)
    {
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }

  /** The URL of a call on the signed-in or guest shopper: base, "/shoppers/", the shopper's id, path, query. */
  static String buildUrl(String path)
  {
    Map params = new HashMap();
    params.put("format", "json");
    // TEST uses a fixed key; otherwise the key is decrypted once and kept in the session.
    if (AppConfig.environment.equalsIgnoreCase("TEST"))
    {
      params.put("apiKey", "test");
    } else
    {
      if (AppSession.getInstance().getApiKey() == null)
      {
        AesCipher cipher = new AesCipher("CIPHER_SECRET_PLACEHOLDER");
        AppSession.getInstance().setApiKey(cipher.decrypt("ENCRYPTED_API_KEY_PLACEHOLDER"));
      }
      params.put("apiKey", AppSession.getInstance().getApiKey());
    }
    return AppUtils.buildRegisteredUrl("/shoppers/") + AppSession.getInstance().getShopperId() + path + "?"
        + AppUtils.buildQueryString(params);
  }

  /** Sends a call ("GET", "POST", "PUT" or "DELETE") and returns the service's answer. */
  static String request(String method, String path, String body) throws ServiceException
  {
    try
    {
      ServiceClient client = new ServiceClient(buildUrl(path));
      boolean secure = AppSession.getInstance().isSecure();
      if (method.equals("GET"))
      {
        return client.getRequest(secure);
      } else if (method.equals("PUT"))
      {
        return client.putRequest(new StringBuffer(body), secure);
      } else if (method.equals("DELETE"))
      {
        return client.deleteRequest(secure);
      }
      return client.postRequest(body, secure);
    } catch (IOException e)
    {
      throw new ServiceException(e);
    }
  }

  /** Sends a checkout call and keeps its outcome as the session's checkout status. */
  static void send(String method, String path, String body) throws ServiceException
  {
    String response = request(method, path, body);
    try
    {
      OrderResponseHandler.handleResponse(response);
    } catch (JSONException e)
    {
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }
}
