/*
 * Fetches one style on its own thread and hands the JSON answer to ProductJsonParser. The setters
 * must be called before start, because run reads handler, styleId and requestType without checks.
 */
package unnamed;

import android.content.Context;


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

    /**
     * The context argument is not kept.
     */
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

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        String message = null;
        try {
            // Any requestType other than "scan", null included, takes the style-id path.
            String path = "scan".equals(requestType) ? "/styles/upc/" : "/styles/";
            String response = ServiceCalls.get(path + AppUtils.urlEncode(styleId), null);
            new ProductJsonParser().parseProduct(response);
        } catch (ServiceException e) {
            message = e.getMessage();
        }
        // message stays null on success, so onMessage(null) means no failure; the message is sent
        // after it in both cases.
        handler.onMessage(message);
        handler.sendMessage(handler.obtainMessage());
    }
}
