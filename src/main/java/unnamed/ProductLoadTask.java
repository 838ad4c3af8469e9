package unnamed;

import android.content.Context;
import android.os.Message;

/**
 * runs the product fetch on a background thread and then sends a message
 * to the handler so the UI thread can display the result.
 */

public final class ProductLoadTask implements Runnable {

    /** Product details 2 implementer. */
    private OrderHeader listener;

    /** Contact Entry. */
    private ContactEntry api;

    /** the uri to fetch the data from. */
    private String url;

    /** the message handler. */
    private TaggedHandler handler;

    /** application context. */
    private Context context;

    /**
     * CTOR.
     * @param client impl.
     * @param mySelf product details
     * @param contactUrl the url to fetch the data from.
     * @param msgHandler message handler
     * @param product context
     */
    public ProductLoadTask(final ContactEntry client, final OrderHeader mySelf, final String contactUrl, final TaggedHandler msgHandler, final Context product) {
        this.api = client;
        this.listener = mySelf;
        this.url = contactUrl;
        this.handler = msgHandler;
        this.context = product;
    }

    /**
     * run the task.
     * {@inheritDoc}
     */
    @Override
    public void run() {
        try {
            ProductFetcher fetcher = new ProductFetcher(api, listener, url);
            // This runs on the calling thread; start2() is what moves it off the UI thread.
            fetcher.fetch();//do the fetching
        } catch (final ServiceException e) {//log the error
            // Only ServiceException is caught. Any other exception ends the thread before the
            // message is sent.
            FileStorage.logStackTrace(e);
            //If there's an error, set the tag on the message handler so the UI can display it.
            handler.setTag(e.getMessage());
        }
        // The message is sent on both success and failure, and the UI tells them apart by the
        // handler's tag.
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }

    /**
     * starts the task on a new thread.
     */
    public void start2() {
        // Each call starts a new thread, so calling twice runs two fetches.
        new Thread(this).start();
    }
}
