/*
 * Shared last-in-first-out store of image requests whose Stack is also the lock object; cancelFor
 * scans it only while holding that lock.
 */
package unnamed;

import android.widget.ImageView;

import java.util.Iterator;
import java.util.Stack;

/**
 * The ImageLoader's pending requests: pushed by ImageLoader.load and popped, newest first, by its
 * ImageLoaderThread. Users lock on {@link #requests} itself.
 */
final class RequestQueue
{
  final Stack<ImageRequest> requests = new Stack<ImageRequest>();

  /** Drops the queued requests for this view, so a reused view only gets its latest image. */
  void cancelFor(ImageView view)
  {
    synchronized (requests)
    {
      for (Iterator<ImageRequest> it = requests.iterator(); it.hasNext();)
      {
        // Compares by identity, so only the requests made for this exact view instance are
        // dropped.
        if (it.next().view == view)
        {
          // Removing through the iterator keeps the scan from throwing
          // ConcurrentModificationException.
          it.remove();
        }
      }
    }
  }
}
