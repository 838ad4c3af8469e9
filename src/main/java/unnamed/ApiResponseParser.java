/*
 * Turns a JSON error response into a TextPair and stores it in the AppSession singleton as the
 * last error. The HttpError number becomes the key as text, and Message becomes the value. A null
 * response throws JSONException with a user-facing network message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseParser {

    private TextPair resultPair;

    public final void parseResponse(String jsonResponse) throws JSONException {
        if (jsonResponse == null) {
            throw new JSONException("Please check your network settings and try again.");

        } else {
            // A new pair is made on each call, so fields absent from this response stay unset.
            resultPair = new TextPair();
            JSONObject jsonObject = new JSONObject(jsonResponse);

            String lookup = jsonObject.toString();

            // The test searches the whole serialized object, so the word appearing inside a value
            // also passes it. getInt and getString then throw JSONException when the key itself is
            // missing.
            if (lookup.contains("HttpError")) {
                int code = jsonObject.getInt("HttpError");
                String output = "code from response string-----------" + Integer.toString(code);
                LogLevel.DEBUG.ordinal();
                resultPair.setKey(Integer.toString(code));
            }

            if (lookup.contains("Message")) {
                String message = jsonObject.getString("Message");
                resultPair.setValue(message);
            }

            if (lookup.contains("Stack")) {
                String stack = jsonObject.getString("Stack");
            }

            if (lookup.contains("Exception")) {
                String exception = jsonObject.getString("Exception");
            }
            // Stored even when neither HttpError nor Message was found.
            AppSession.getInstance().setLastError(resultPair);
        }
    }
}
