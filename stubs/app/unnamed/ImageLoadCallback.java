package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Stand-in for the Android-Query-style image helper's load callback (the role of AQuery's bitmap
 * callback): the picture to load, handed to CaptureView.loadImage, and what to do once it is there.
 */
public abstract class ImageLoadCallback
{
  String url;

  boolean memoryCache;

  public void setUrl(String url)
  {
    this.url = url;
  }

  /** Whether to look for the picture in BitmapCache first, and keep it there. */
  public void setMemoryCache(boolean memoryCache)
  {
    this.memoryCache = memoryCache;
  }

  /** The app's callers ask for a disk copy, and ImageLoader keeps one of every picture anyway. */
  public void setFileCache(boolean fileCache)
  {
  }

  /** Called on the UI thread with the picture, or null when it could not be had. */
  protected abstract void onImageLoaded(String url, ImageView imageView, Bitmap bitmap, ImageLoadInfo loadInfo);
}
