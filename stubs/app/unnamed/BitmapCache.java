package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for the Android-Query-style image helper's memory cache of decoded pictures, by URL,
 * kept in the app's BitmapLruCache (its limits count pixels).
 */
public final class BitmapCache
{
  private static final BitmapLruCache CACHE = new BitmapLruCache(40, 1024 * 1024, 4 * 1024 * 1024);

  private BitmapCache()
  {
  }

  /** The decoded picture of that URL, or null when it is not in memory. */
  public static synchronized Bitmap getCached(String url)
  {
    return CACHE.get(url);
  }

  static synchronized void put(String url, Bitmap bitmap)
  {
    CACHE.put(url, bitmap);
  }
}
