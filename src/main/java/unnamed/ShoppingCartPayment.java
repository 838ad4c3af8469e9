/*
 * Runs a credit-card checkout for the session's shopper as an empty-bodied PUT request on a new
 * thread, then parses the response. When account credentials were given, it also submits a
 * gift-card checkout. Afterwards it always sends one message to the handler. A ServiceException
 * from any step puts its message in the handler's tag instead of stopping that message.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

public final class ShoppingCartPayment implements Runnable {
    private String paymentPath;

    private TaggedHandler handler;
    private Context context;
    private String accountName;
    private String accountSecret;

    public ShoppingCartPayment(String url, TaggedHandler handler, Context context) {
        this.accountName = null;
        this.accountSecret = null;
        this.paymentPath = url;
        this.handler = handler;
        this.context = context;
    }

    /**
     * The gift-card step runs only when both gcid and pin are non-null.
     */
    public ShoppingCartPayment(String url, String gcid, String pin, TaggedHandler handler, Context context) {
        this(url, handler, context);
        this.accountName = gcid;
        this.accountSecret = pin;
        this.paymentPath = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            new UserDataManager();
            String shopperId = AppSession.getInstance().getShopperId();
            // Example: the base from buildServiceUrl("/shoppers/") + shopperId +
            // "/checkout/order/creditcard/" + paymentPath + "?" is followed by format=json and
            // apiKey from the parameter map.
            String urlWithPath =
                    AppUtils.buildServiceUrl("/shoppers/")
                            + shopperId
                            + "/checkout/order/creditcard/"
                            + paymentPath
                            + "?";

            StringBuffer content = new StringBuffer();
            HashMap parameters = new HashMap();
            parameters.put("format", "json");

            // TEST environments use a fixed key. Elsewhere the key is decrypted once and cached in
            // AppSession, so later runs reuse it.
            if (AppConfig.environment.equalsIgnoreCase("TEST")) {
                parameters.put("apiKey", "test");

            } else {
                if (AppSession.getInstance().getApiKey() == null) {
                    String key = "YOUR_CIPHER_KEY";
                    AesCipher aesCipher = new AesCipher(key);
                    AppSession.getInstance().setApiKey(aesCipher.decrypt("YOUR_ENCRYPTED_API_KEY"));
                    parameters.put("apiKey", AppSession.getInstance().getApiKey());
                } else {
                    parameters.put("apiKey", AppSession.getInstance().getApiKey());
                }
            }

            urlWithPath += AppUtils.buildQueryString(parameters);

            String response;
            try {
                // The session's secure flag is passed to putRequest along with the empty content
                // buffer.
                boolean encrypted = AppSession.getInstance().isSecure();
                ServiceClient client = new ServiceClient(urlWithPath);

                response =
                        client.putRequest(content, encrypted);
            } catch (IOException ex) {
                // Wrapping lets the single ServiceException handler below cover network failures
                // too.
                throw new ServiceException(ex);
            }

            LogLevel.DEBUG.ordinal();
            new OrderResponseHandler();
            // A null response skips parsing, but the gift-card step still runs.
            if (response != null) {
                try {
                    OrderResponseHandler.handleResponse(response);
                } catch (JSONException ex) {
                    throw new ServiceException("Please check your network settings and try again.", ex);
                }
            }

            if (this.accountName != null && this.accountSecret != null) {
                GiftCardCheckout c = new GiftCardCheckout(this.accountName, this.accountSecret);
                c.submit();
            }

        } catch (ServiceException ex) {
            FileStorage.logStackTrace(ex);
            this.handler.setTag(ex.getMessage());

        }

        // Sent after both success and a caught failure. The tag is set only on failure, so on
        // success it keeps whatever it held before.
        Message msg = this.handler.obtainMessage();
        this.handler.sendMessage(msg);
    }

    /**
     * Each call starts another thread that runs the whole checkout again.
     */
    public final void start() {
        (new Thread(this)).start();
    }
}
