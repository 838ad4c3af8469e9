/*
 * Fills AsyncTextLoader's work hook: it builds the UPC lookup URL for the code, fetches it, and
 * posts the answer's Name to the view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Looks a scanned product code up in the store's catalogue and shows the name of the item it belongs to.
 */
final class TextLoader extends AsyncTextLoader {

  private final String code;

  TextLoader(TextView view, String code, Handler handler, Context context) {
    super(view, handler, context);
    this.code = code;
  }

  @Override
  void work() throws InterruptedException {
    String url = ServiceCalls.url("/styles/upc/" + AppUtils.urlEncode(code), null);
    try {
      JSONObject style = new JSONObject(new ServiceClient(url).getRequest(false));
      // An answer carrying HttpError is a failure, so nothing is posted and the view keeps its
      // text.
      if (!style.has("HttpError")) {
        postResult(style.optString("Name"));
      }
    } catch (IOException | JSONException e) {
      // nothing is shown when the catalogue cannot be asked
    }
  }
}
