/*
 * POSTs the email and password as a JSON object to /shoppers/signin and parses the answer with
 * AccountService.readAnswer. A connection failure becomes a ServiceException with the network
 * text, while a JSONException from building the body or reading the answer reaches the caller.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Signs a shopper in with the store's service. */
public class SignInService
{
  public SignInService()
  {
  }

  /** The answer's fields (see AccountService): the shopper id and access token, or HttpError and Message. */
  public static Map<String, String> signIn(String email, String password) throws ServiceException, JSONException
  {
    String body = new JSONObject().put("Email", email).put("Password", password).toString();
    try
    {
      return AccountService.readAnswer(new ServiceClient(ServiceCalls.url("/shoppers/signin", null))
          .postRequest(body, AppSession.getInstance().isSecure()));
    } catch (IOException e)
    {
      throw new ServiceException(e);
    }
  }
}
