/*
 * Reads the HttpError integer from a JSON response. optInt yields 0 when the key is missing or not
 * a number, getHttpError also returns 0 before any parse, and null input throws a JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpErrorParser
{
	private int httpError;

	public final void parse(String jsonResponseString) throws JSONException
	{
	  if (jsonResponseString == null)
	  {
	    throw new JSONException("Please check your network settings and try again.");
	  } else
	  {

		  JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
		  httpError = jsonResponseObject.optInt("HttpError"); 
	  }
	}
	
	public final int getHttpError()
	{
	  return httpError;
	}
}
