package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the details of a style on a background thread: by style id, or by the scanned UPC/EAN code
 * when the request type is "scan". ProductJsonParser puts the style into the session and its SKUs
 * into the local attribute table; then the handler gets one message, after onMessage with the
 * failure text when the load failed.
 */
public final class StyleRequestTask implements Runnable {

    private MessageHandler handler;
    private String styleId;
    private String requestType;

    public StyleRequestTask(Context context) {
    }

    public void setShopHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void start4() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        String message = null;
        try {
            String path = "scan".equals(requestType) ? "/styles/upc/" : "/styles/";
            String response = get(path + AppUtils.urlEncode(styleId), null);
            new ProductJsonParser().parseProduct(response);
        } catch (ServiceException e) {
            message = e.getMessage();
        }
        handler.onMessage(message);
        handler.sendMessage(handler.obtainMessage());
    }

    /**
     * GETs a path of the service with the given parameters (and format and apiKey). A failure the
     * service describes becomes a ServiceException with its message.
     */
    static String get(String path, Map<String, String> params) throws ServiceException {
        String response = ServiceCalls.send("GET", ServiceCalls.url(path, params), null);
        checkFailure(response);
        return response;
    }

    /** Throws the service's message when the answer is a failure ({"HttpError", "Message"}). */
    static void checkFailure(String response) throws ServiceException {
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.has("HttpError")) {
                throw new ServiceException(answer.optString("Message"));
            }
        } catch (JSONException e) {
            throw new ServiceException("Data could not be processed.", e);
        }
    }
}
