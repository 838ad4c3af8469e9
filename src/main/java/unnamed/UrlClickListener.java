package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * handler for URL in text views.
 *
 */
final class UrlClickListener implements View.OnClickListener {

    /** AsyncTextLoader. */
    private AsyncTextLoader host;

    /** URL to open. */
    private String url;

    /**
     * URL click listener.
     *
     * @param parent parent
     * @param link   link
     */
    UrlClickListener(final AsyncTextLoader parent, final String link) {
        host = parent;
        url = link;
    }

    /**
     * click handler.
     *
     * @param view the view that was clicked.
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        // Uri.parse does not validate the link. ACTION_VIEW hands it to whichever app handles that
        // URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, which is
        // logged and the click does nothing.
        try {
            host.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FileStorage.logStackTrace(e);
        }
    }
}
