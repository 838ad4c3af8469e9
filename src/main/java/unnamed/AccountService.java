/*
 * Sends account requests to the store's service and turns each JSON answer into a flat map of text
 * through readAnswer.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's account calls. An answer becomes a map of its fields as text: ShopperId, access_token, token_type and
 * expires_in on success, HttpError and Message on failure.
 */
public class AccountService
{
  public AccountService()
  {
  }

  /** Creates the account; the service signs the new shopper in. */
  public Map<String, String> createAccount(String name, String email, String password, String postalCode)
      throws IOException, ServiceException, JSONException
  {
    JSONObject body = new JSONObject().put("Name", name).put("Email", email).put("Password", password)
        .put("PostalCode", postalCode);
    // Posted to the shoppers path built by ServiceCalls.url, over https when the session's
    // isSecure says so.
    String response = new ServiceClient(ServiceCalls.url("/shoppers", null)).postRequest(body.toString(),
        AppSession.getInstance().isSecure());
    return readAnswer(response);
  }

  /** Each field of the answer, as text. */
  static Map<String, String> readAnswer(String response) throws JSONException
  {
    // Throws JSONException when the response is not a JSON object.
    JSONObject answer = new JSONObject(response);
    Map<String, String> fields = new HashMap<String, String>();
    // Only top-level keys are copied; a nested object is not walked.
    for (Iterator<String> keys = answer.keys(); keys.hasNext();)
    {
      String key = keys.next();
      fields.put(key, answer.getString(key));
    }
    return fields;
  }
}
