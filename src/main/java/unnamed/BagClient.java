/*
 * Sends one bag call to a shopper's path, parses the answer and, when the answer carries "Items",
 * stores a new ShoppingBag built from it as the session's bag. The bag tasks use call for the
 * request and failure to read a refusal from the answer.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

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

  /** Sends one call about the shopper's bag and returns the answer, keeping a bag it holds in the session. */
  static JSONObject call(String method, String shopperId, String path, JSONObject body) throws ServiceException
  {
    // The shopper id is URL-encoded so that it stays a single path segment; the body is sent as
    // JSON text, or as null when there is none.
    String response = ServiceCalls.send(method,
        ServiceCalls.url("/shoppers/" + AppUtils.urlEncode(String.valueOf(shopperId)) + path, null),
        body == null ? null : body.toString());
    try
    {
      JSONObject answer = new JSONObject(response);
      // Only an answer holding "Items" replaces the session's bag, so a failure answer leaves the
      // current bag untouched.
      if (answer.has("Items"))
      {
        AppSession.getInstance().setShoppingBag(new ShoppingBag(answer));
      }
      return answer;
    } catch (JSONException e)
    {
      // A parse failure is wrapped as a ServiceException, so callers see one exception type for
      // both network and data problems.
      throw new ServiceException("Data could not be processed.", e);
    }
  }

  /** The service's message when the answer is a failure, else null. */
  static String failure(JSONObject answer)
  {
    // optString gives an empty text when "Message" is missing, so any answer with "HttpError"
    // still counts as a failure.
    return answer.has("HttpError") ? answer.optString("Message") : null;
  }
}
