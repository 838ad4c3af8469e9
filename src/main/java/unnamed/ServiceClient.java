/*
 * Thin HttpURLConnection wrapper in which the four public verbs all go through send. send opens
 * one connection per call, writes an optional UTF-8 JSON body and returns the response body as a
 * String. Each connection is disconnected when send returns or throws.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the store's web service. Each request returns the answer's body whatever its status, since the service
 * describes a failure in its body ({"HttpError": status, "Message": text}); IOException means no answer came.
 */
public class ServiceClient
{
  private static final int TIMEOUT_MS = 30000;

  private final String url;

  public ServiceClient(String url)
  {
    this.url = url;
  }

  public String getRequest(boolean secure) throws IOException
  {
    return send("GET", null, secure);
  }

  public String postRequest(String body, boolean secure) throws IOException
  {
    return send("POST", body, secure);
  }

  public String putRequest(StringBuffer body, boolean secure) throws IOException
  {
    return send("PUT", body.toString(), secure);
  }

  public String deleteRequest(boolean secure) throws IOException
  {
    return send("DELETE", null, secure);
  }

  private String send(String method, String body, boolean secure) throws IOException
  {
    String target = secure && url.startsWith("http://") ? "https://" + url.substring(7) : url;
    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
    try
    {
      // Connecting and reading each wait at most 30 seconds before an IOException.
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      connection.setRequestMethod(method);
      connection.setRequestProperty("Accept", "application/json");
      // Only POST and PUT pass a body; GET and DELETE send none and leave output off.
      if (body != null)
      {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      int status = connection.getResponseCode();
      // A status of 400 or above is read from the error stream, so the service's failure body is
      // returned rather than thrown.
      InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
      if (in == null)
      {
        // When there is no body to read, a failure in the same JSON shape is built; for example,
        // status 503 gives {"HttpError":503,"Message":"503 Service Unavailable"}.
        return "{\"HttpError\":" + status + ",\"Message\":\"" + status + " " + connection.getResponseMessage() + "\"}";
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      AppUtils.copyStream(in, bytes);
      in.close();
      // Decoded as UTF-8, whatever charset the response declares.
      return bytes.toString("UTF-8");
    } finally
    {
      connection.disconnect();
    }
  }
}
