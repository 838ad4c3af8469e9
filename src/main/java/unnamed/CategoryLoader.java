/*
 * Fetches one category's children from the service on its own thread and parses them with
 * CategoryParser. It then publishes them on the AppSession singleton and signals the listener. The
 * raw answer for the root id is written to private storage only after it has parsed. run calls the
 * listener without a null check, so setListener must come before start.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Loads the sub-categories of a category into AppSession.getCategoryResult(); the root's, the departments,
 * are also saved as cat.json for the next start. The listener hears of a failure through onMessage, then
 * always gets its message.
 */
public final class CategoryLoader implements Runnable {
    /**
     * The id whose answer is kept as cat.json.
     */
    private static final String ROOT_ID = "8000001";
    private final String categoryId;
    private final Context context;
    private MessageHandler listener;

    public CategoryLoader(String categoryId, Context context) {
        this.categoryId = categoryId;
        this.context = context;
    }

    public final void setListener(MessageHandler listener) {
        this.listener = listener;
    }

    /**
     * Starts the load on a thread of its own.
     */
    public final void start() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        try {
            String response = ServiceCalls.get("/categories/" + AppUtils.urlEncode(String.valueOf(categoryId)),
                    new HashMap());
            // Parsing comes before save, so a root answer that fails to parse throws before
            // cat.json is touched and never replaces the saved copy.
            ItemListHolder categories = new CategoryParser().parseCategories(response);
            if (ROOT_ID.equals(categoryId)) {
                save(response);
            }
            // Reached only when both the call and the parse succeeded. On either failure the
            // session keeps its earlier result.
            AppSession.getInstance().setCategoryResult(categories);
        } catch (ServiceException e) {
            // A service failure passes on its own message text, while a parse failure gets the
            // fixed text below.
            listener.onMessage(e.getMessage());
        } catch (JSONException e) {
            listener.onMessage("Data could not be processed.");
        }
        // Sent after success and after either caught failure. Any other exception ends the thread
        // without a message.
        listener.sendMessage(listener.obtainMessage());
    }

    private void save(String categories) {
        try {
            // MODE_PRIVATE replaces any earlier cat.json with this answer.
            OutputStream out = context.openFileOutput("cat.json", Context.MODE_PRIVATE);
            out.write(categories.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // Without the saved copy the next start shows the bundled departments first.
            LogLevel.DEBUG.ordinal();
        }
    }
}
