/*
 * Loads text for a result element off the UI thread and posts it into a TextView. execute picks a
 * concrete loader by the element's type, submits it to a shared cached pool of daemon threads, and
 * submits a second task that waits on its future with a 10-second limit. Subclasses implement work
 * and call postResult, which posts an HtmlAppender through the given handler. The view is held
 * weakly, so once it is collected postResult throws InterruptedException to end the work.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTextLoader implements Callable {

	private static ExecutorService executor = null;
	private final WeakReference viewRef;
	private final Handler handler;
	final Context context;

	@Override
	public Object call() throws InterruptedException {
		work();
		return null;
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one pool.
	 */
	private static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool(new DaemonThreadFactory());
		}

		return executor;
	}

	public static void execute(TextView view, DataElement element, Handler handler, Context context) {
		Object workerTask = null;
		// Elements of any other type get no loader, and nothing is submitted.
		if (element instanceof NormalizedUrl) {
			workerTask = new NormalizedUrlLoader(view, (NormalizedUrl) element, handler, context);
		} else if (element instanceof PairElement) {
			workerTask = new TextLoader(view, ((PairElement) element).getFirst(), handler, context);
		} else if (element instanceof IsbnResult) {
			workerTask = new TextLoader(view, ((IsbnResult) element).getIsbn(), handler, context);
		}

		if (workerTask != null) {

			ExecutorService executor = getExecutor();
			// The loader and its waiting task share the pool, so the waiter holds a second thread
			// for up to 10 seconds.
			Future future = executor.submit((Callable) workerTask);
			executor.submit(new FutureWaitCallable(future, 10, TimeUnit.SECONDS));
		}
	}

	AsyncTextLoader(TextView view, Handler handler, Context context) {
		this.viewRef = new WeakReference(view);
		this.handler = handler;
		this.context = context;
	}

	abstract void work() throws InterruptedException;

	final void postResult(String text) throws InterruptedException {
		TextView view;
		if ((view = (TextView) this.viewRef.get()) == null) {
			throw new InterruptedException();
		} else {
			this.handler.post(new HtmlAppender(text, view));
		}
	}

	final void setClickAction(String url) {
		((TextView) this.viewRef.get()).setOnClickListener(new UrlClickListener(this, url));
	}
}
