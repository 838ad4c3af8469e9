package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Worker that pops image requests from the owner's stack, most recent first, downloads them and
 * caches the bitmaps.
 */
final class ImageLoaderThread extends Thread {

	private ImageLoader owner;

	ImageLoaderThread(ImageLoader imageLoader) {
		super();
		this.owner = imageLoader;
	}

	@Override
	public final void run() {
		try {
			do {

				Bitmap bitmap;
				// Waits only when the stack is empty; the check is made under the stack's lock, so a
				// request pushed and notified meanwhile is not missed.
				synchronized (this.owner.requestQueue.requests) {
					if (this.owner.requestQueue.requests.size() == 0) {
						this.owner.requestQueue.requests.wait();
					}
				}

				if (this.owner.requestQueue.requests.size() != 0) {
					// A request that fails is logged, and the worker goes on with the next one.
					try {
						ImageRequest uri;
						synchronized (this.owner.requestQueue.requests) {
							uri = (ImageRequest) this.owner.requestQueue.requests.pop();
						}

						try {
							bitmap = this.owner.download(uri.url);
						} catch (OutOfMemoryError e) {
							this.owner.clearCache();
							bitmap = this.owner.download(uri.url);
						}

						this.owner.memoryCache.put(uri.url, bitmap);
						String url = (String) uri.view.getTag();
						// The view may have been reused for another URL meanwhile; the bitmap is shown
						// only if the tag still matches. It is cached either way.
						if (url.equals(uri.url)) {
							ImageSetter setter = new ImageSetter(bitmap, uri.view);
							Activity activity = (Activity) uri.view.getContext();
							activity.runOnUiThread(setter);
						}
					} catch (RuntimeException e) {
						FileStorage.logStackTrace(e);
					}
				}
			} while (!interrupted());
		} catch (Exception e) {
			FileStorage.logStackTrace(e);
		}
	}
}
