/*
 * Runs on a worker thread to fetch the current shopper's order summary. It builds the request URL
 * with format and api key parameters, performs the request through ServiceClient, and lets
 * OrderParser store the result in AppSession. Network and parse failures are both turned into
 * ServiceException, logged, and their message put on the handler's tag; either way one message is
 * then sent to the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AesCipher;

public final class OrderSummaryTask implements Runnable {
    private TaggedHandler handler;

    /**
     * The context is accepted but not kept.
     */
    public OrderSummaryTask(TaggedHandler handler, Context context) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            new StandardHttpHelper();
            StringBuilder builder;
            (builder = new StringBuilder(AppUtils.buildRegisteredUrl("/shoppers/"))).append(AppSession.getInstance().getShopperId());
            builder.append("/checkout/" + "ordersummary" + "?");
            Map params = new HashMap();
            params.put("format", "json");
            // TEST environments use a fixed key; otherwise the key is decrypted once and cached on
            // the session, so later runs take the last branch.
            if (AppConfig.environment.equalsIgnoreCase("TEST")) {
                params.put("apiKey", "test");
            } else if (AppSession.getInstance().getApiKey() == null) {
                AesCipher cipher = new AesCipher("YOUR_CIPHER_KEY");
                String apiKey = cipher.decrypt("YOUR_ENCRYPTED_API_KEY");
                AppSession.getInstance().setApiKey(apiKey);
                params.put("apiKey", AppSession.getInstance().getApiKey());
            } else {
                params.put("apiKey", AppSession.getInstance().getApiKey());
            }

            builder.append(AppUtils.buildQueryString(params));
            builder.toString();
            LogLevel.DEBUG.ordinal();

            String response;
            try {
                boolean secure = AppSession.getInstance().isSecure();
                ServiceClient client = new ServiceClient(builder.toString());

                response = client.getRequest(secure);
            } catch (IOException e) {
                throw new ServiceException(e);
            }

            OrderParser parser = new OrderParser();

            try {
                parser.parse(response);
            } catch (JSONException exception) {
                throw new ServiceException("Please check your network settings and try again.", exception);
            }
        } catch (ServiceException exception) {
            FileStorage.logStackTrace(exception);
            this.handler.setTag(exception.getMessage());
        }
        // Sent on success and failure alike; the tag is set only on the failure path.
        Message msg = this.handler.obtainMessage();
        this.handler.sendMessage(msg);
    }
}
