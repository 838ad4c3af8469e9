package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

/**
 * The calls of the bag's requests to /shoppers/{shopperId}/...: each answer that holds a bag becomes the session's
 * bag; a failed call answers {"HttpError", "Message"}.
 */
final class BagClient
{
  /** The status of an answer that refuses a bag of more than 99 units. */
  static final int LIMIT_STATUS = 409;

  /** The shopper id that makes the service open a bag for a guest who has none yet. */
  static final String GUEST = "guest";

  private BagClient()
  {
  }

  /** The service URL of a path, with the format and the API key. */
  static String url(String path)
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
        AppSession.getInstance().setApiKey(new AesCipher("YOUR_CIPHER_KEY").decrypt("YOUR_ENCRYPTED_API_KEY"));
      }
      params.put("apiKey", AppSession.getInstance().getApiKey());
    }
    return AppUtils.buildServiceUrl(path) + "?" + AppUtils.buildQueryString(params);
  }

  /** Sends one call about the shopper's bag and returns the answer, keeping a bag it holds in the session. */
  static JSONObject call(String method, String shopperId, String path, JSONObject body) throws ServiceException
  {
    String response;
    try
    {
      ServiceClient client = new ServiceClient(url("/shoppers/" + AppUtils.urlEncode(String.valueOf(shopperId)) + path));
      boolean secure = AppSession.getInstance().isSecure();
      if (method.equals("GET"))
      {
        response = client.getRequest(secure);
      } else if (method.equals("DELETE"))
      {
        response = client.deleteRequest(secure);
      } else if (method.equals("PUT"))
      {
        response = client.putRequest(new StringBuffer(body.toString()), secure);
      } else
      {
        response = client.postRequest(body.toString(), secure);
      }
    } catch (IOException e)
    {
      throw new ServiceException(e);
    }
    try
    {
      JSONObject answer = new JSONObject(response);
      if (answer.has("Items"))
      {
        AppSession.getInstance().setShoppingBag(new BagCallback(answer));
      }
      return answer;
    } catch (JSONException e)
    {
      throw new ServiceException("Data could not be processed.", e);
    }
  }

  /** The service's message when the answer is a failure, else null. */
  static String failure(JSONObject answer)
  {
    return answer.has("HttpError") ? answer.optString("Message") : null;
  }
}
