package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Android-Query-style image helper the app bundled (the role of AQuery): it
 * selects a view of a layout and loads a picture into it by URL. The app's own ImageLoader fetches
 * the picture, keeps it on disk and decodes it; decoded pictures are kept in BitmapCache.
 */
public final class CaptureView
{
  /** One loader thread, so two loads of one URL never write its cache file at once. */
  private static final ExecutorService LOADS = Executors.newSingleThreadExecutor(new DaemonThreadFactory());

  /** The URL each view waits for (main thread only): a reused view shows only its latest picture. */
  private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

  private final View root;

  private View view;

  public CaptureView(View root)
  {
    this.root = root;
    this.view = root;
  }

  /** Selects the view of that id under the root (null when there is none); later calls act on it. */
  public CaptureView selectView(int id)
  {
    view = root.findViewById(id);
    return this;
  }

  /** Loads the picture at url into the selected ImageView, through the memory cache. */
  public CaptureView loadImage(String url)
  {
    return loadImageWithOptions(url, true, 0, 0, -1);
  }

  /**
   * Loads the picture at url into the selected ImageView.
   * 
   * @param memCache
   *          look for the picture in BitmapCache first, and keep it there
   * @param targetWidth
   *          the smallest width worth decoding; 0 decodes the full picture
   * @param fallbackId
   *          the drawable shown when the picture cannot be had; 0 for none
   * @param animation
   *          the animation of its appearance, which this stand-in does not play
   */
  public CaptureView loadImageWithOptions(String url, boolean memCache, int targetWidth, int fallbackId, int animation)
  {
    if (view instanceof ImageView)
    {
      fetch(url, memCache, targetWidth, fallbackId, null);
    }
    return this;
  }

  /** Loads the callback's picture and hands it, or null on failure, to the callback. */
  public CaptureView loadImage(ImageLoadCallback callback)
  {
    if (view instanceof ImageView)
    {
      fetch(callback.url, callback.memoryCache, 0, 0, callback);
    }
    return this;
  }

  /**
   * Whether a list row should wait with its picture while the list moves fast. This helper does
   * not follow list scrolling, so no row waits.
   */
  public static boolean shouldDelayLoad(View convertView, ViewGroup parent, String url)
  {
    return false;
  }

  private void fetch(final String url, final boolean memCache, final int targetWidth, final int fallbackId,
      final ImageLoadCallback callback)
  {
    final ImageView imageView = (ImageView) view;
    if (url == null || url.length() == 0)
    {
      show(url, imageView, null, fallbackId, callback);
      return;
    }
    WANTED.put(imageView, url);
    Bitmap cached = memCache ? BitmapCache.getCached(url) : null;
    if (cached != null)
    {
      show(url, imageView, cached, fallbackId, callback);
      return;
    }
    final ImageLoader loader = new ImageLoader(imageView.getContext());
    loader.setTargetSize(targetWidth);
    final Handler mainThread = new Handler(Looper.getMainLooper());
    LOADS.execute(new Runnable()
    {
      @Override
      public void run()
      {
        final Bitmap bitmap = loader.download(url);
        mainThread.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (memCache && bitmap != null)
            {
              BitmapCache.put(url, bitmap);
            }
            if (url.equals(WANTED.get(imageView)))
            {
              show(url, imageView, bitmap, fallbackId, callback);
            }
          }
        });
      }
    });
  }

  private static void show(String url, ImageView imageView, Bitmap bitmap, int fallbackId, ImageLoadCallback callback)
  {
    WANTED.remove(imageView);
    if (callback != null)
    {
      callback.onImageLoaded(url, imageView, bitmap, new ImageLoadInfo(new Date()));
    } else if (bitmap != null)
    {
      imageView.setImageBitmap(bitmap);
    } else if (fallbackId != 0)
    {
      imageView.setImageResource(fallbackId);
    }
  }
}
