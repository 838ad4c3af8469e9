/*
 * Follows a scanned address hop by hop with HEAD requests, at most MAX_REDIRECTS of them. The
 * final address is posted as text and set as the click action only when it differs from the
 * scanned one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows the redirects of a scanned web address (such as a shortened link) and shows where it leads, as a link.
 */
final class NormalizedUrlLoader extends AsyncTextLoader {

  private static final int MAX_REDIRECTS = 5;

  private final String url;

  NormalizedUrlLoader(TextView view, NormalizedUrl url, Handler handler, Context context) {
    super(view, handler, context);
    this.url = url.getUrl();
  }

  @Override
  void work() throws InterruptedException {
    String location = url;
    try {
      for (int i = 0; i < MAX_REDIRECTS; i++) {
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        // Redirects are not followed automatically, so that each hop's status and Location can be
        // read and the chain can be capped.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("HEAD");
        int status = connection.getResponseCode();
        String next = connection.getHeaderField("Location");
        connection.disconnect();
        // A non-3xx status, or a 3xx answer without a Location, ends the chain at the current
        // address.
        if (status < 300 || status >= 400 || next == null) {
          break;
        }
        // Resolves a relative Location such as /p against the current address.
        location = new URL(new URL(location), next).toString();
      }
    } catch (IOException e) {
      // the address stays where the last answer left it
    }
    if (!location.equals(url)) {
      postResult(location);
      setClickAction(location);
    }
  }
}
