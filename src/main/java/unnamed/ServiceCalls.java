/*
 * Static helpers shared by the service calls. url builds the request URL, putting format and
 * apiKey ahead of the caller's parameters. send picks the HTTP verb and turns an IOException into
 * a ServiceException. get and read both turn an answer whose JSON carries HttpError into a
 * ServiceException with the service's Message. A typical call is send(method, url(path, params),
 * body), followed by get or read on the answer.
 */
package unnamed;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The calls of the store's service that the wish-list, look and event loaders make: the URL of a path with the
 * format and apiKey parameters, the request, and the JSON answer.
 */
final class ServiceCalls
{
  private ServiceCalls()
  {
  }

  /** base + path + "?format=json&apiKey=..." and the given parameters, values URL-encoded. */
  static String url(String path, Map params)
  {
    // LinkedHashMap keeps insertion order, so format and apiKey always come first in the query
    // string.
    Map<String, String> query = new LinkedHashMap<String, String>();
    query.put("format", "json");
    // TEST uses a fixed key. Otherwise the key is decrypted once and cached in the session.
    if (AppConfig.environment.equalsIgnoreCase("TEST"))
    {
      query.put("apiKey", "test");
    } else
    {
      // Checked on every call, so the decrypt runs only while the session holds no key.
      if (AppSession.getInstance().getApiKey() == null)
      {
        AesCipher cipher = new AesCipher("YOUR_CIPHER_KEY");
        AppSession.getInstance().setApiKey(cipher.decrypt("YOUR_ENCRYPTED_API_KEY"));
      }
      query.put("apiKey", AppSession.getInstance().getApiKey());
    }
    if (params != null)
    {
      // Caller parameters go in last, so a caller key named format or apiKey replaces the value
      // put above.
      query.putAll(params);
    }
    return AppUtils.buildServiceUrl(path) + "?" + AppUtils.buildQueryString(query);
  }

  /** Sends the request and returns the answer's body; no answer is the network failure. */
  static String send(String method, String url, String body) throws ServiceException
  {
    ServiceClient client = new ServiceClient(url);
    boolean secure = AppSession.getInstance().isSecure();
    try
    {
      if ("POST".equals(method))
      {
        return client.postRequest(body, secure);
      } else if ("PUT".equals(method))
      {
        // PUT always sends a body, and sends the empty string when null is given.
        return client.putRequest(new StringBuffer(body == null ? "" : body), secure);
      } else if ("DELETE".equals(method))
      {
        return client.deleteRequest(secure);
      }
      // Any verb other than POST, PUT or DELETE, including null, is sent as GET.
      return client.getRequest(secure);
    } catch (IOException e)
    {
      throw new ServiceException(e);
    }
  }

  /** GETs a path with the given parameters; a failure answer becomes a ServiceException with the service's text. */
  static String get(String path, Map params) throws ServiceException
  {
    String response = send("GET", url(path, params), null);
    try
    {
      // Here any HttpError field counts as failure, whatever its value.
      if (new JSONObject(response).has("HttpError"))
      {
        throw new ServiceException(new JSONObject(response).optString("Message"));
      }
    } catch (JSONException e)
    {
      // An answer that is not a JSON object also fails, with a fixed text.
      throw new ServiceException("Data could not be processed.", e);
    }
    return response;
  }

  /** The answer of a call that succeeded; a failure answer becomes a ServiceException with the service's text. */
  static JSONObject read(String answer) throws ServiceException
  {
    JSONObject json;
    try
    {
      json = new JSONObject(answer);
    } catch (JSONException e)
    {
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
    // Unlike get, read accepts an HttpError of 200. For example, {"HttpError":404,"Message":"Not
    // found"} throws with "Not found", and an answer without Message falls back to the network
    // text.
    if (json.has("HttpError") && json.optInt("HttpError") != 200)
    {
      throw new ServiceException(json.optString("Message", ServiceException.NETWORK_MESSAGE));
    }
    return json;
  }
}
