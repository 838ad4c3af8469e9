package unnamed;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

/**
 * appends html content.
 *
 */
final class HtmlAppender implements Runnable {

    /** Text. */
    private String text;

    /** Parent. */
    private TextView view;

    /**
     * html appender.
     *
     * @param text text
     * @param view view
     */
    HtmlAppender(final String text, final TextView view) {
        this.text = text;
        this.view = view;
    }

    /**
     * run.
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // This touches the TextView, so it must run on the UI thread. The text is parsed as HTML,
        // so tags in it are rendered rather than shown.
        Spanned html = Html.fromHtml(text + '\n');
        view.append(html);
    }
}
