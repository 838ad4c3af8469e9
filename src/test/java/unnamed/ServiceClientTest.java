/*
 * Calls ServiceClient.getRequest on URLs built from the base that StandIn.start() returns and
 * checks how failures come back. An HTTP error gives a JSON body carrying the status in HttpError,
 * while a failed connection throws IOException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.dorsano.android.StandIn;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;

public class ServiceClientTest
{
  @Test
  public void aFailedCallReturnsTheServiceErrorBody() throws Exception
  {
    String base = StandIn.start().baseUrl();
    JSONObject answer = new JSONObject(new ServiceClient(base + "/nothing/here?format=json&apiKey=test").getRequest(false));
    assertEquals(404, answer.getInt("HttpError"));
    // The same unknown path with a different apiKey gives 403 instead of 404, so the key is
    // checked before the path.
    answer = new JSONObject(new ServiceClient(base + "/nothing/here?format=json&apiKey=wrong").getRequest(false));
    assertEquals(403, answer.getInt("HttpError"));
  }

  @Test(expected = IOException.class)
  public void noAnswerIsAnIOException() throws Exception
  {
    // Nothing is expected to listen on port 1 of the loopback address, so no answer can be read.
    new ServiceClient("http://127.0.0.1:1/shoppers?apiKey=test").getRequest(false);
  }
}
