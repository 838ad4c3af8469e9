package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * The ImageLoader class is designed to manage the asynchronous loading of images, both from the cache directory and
 * from an external source.
 * 
 */
public final class ImageLoader
{
  /**
   * The {@link HashMap} used to hold the bitmaps for each image.
   */
  HashMap memoryCache;

  /**
   * The {@link File} to use as the cache directory.
   */
  private File cacheDir;

  /**
   * The desired size for a loaded image.
   */
  private int targetSize;

  /**
   * A queue used to buffer image load requests.
   */
  RequestQueue requestQueue;

  /**
   * The thread that is used to load images into into a {@link ImageView} widgets.
   */
  private ImageLoaderThread loaderThread;

  /**
   * The constructor.
   * 
   * @param context
   *          A {@link Context}.
   */
  public ImageLoader(Context context)
  {
    // Create the background thread that loads the images; its priority is lowered below.
    memoryCache = new HashMap();
    // The queue must exist before the loader thread, which is handed this instance.
    requestQueue = new RequestQueue();
    loaderThread = new ImageLoaderThread(this);
    try
    {
      // Set below normal so image loading yields to the UI thread.
      loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

      // Find the dir to save cached images
      String sdState = android.os.Environment.getExternalStorageState();
      // External storage is used only while mounted; otherwise the app's private cache directory.
      if (sdState.equals(android.os.Environment.MEDIA_MOUNTED))
      {
        File sdDir = android.os.Environment.getExternalStorageDirectory();
        cacheDir = new File(sdDir, "ImageCache");
      } else
      {
        cacheDir = context.getCacheDir();
      }
      if (!cacheDir.exists())
      {
        // mkdirs also creates any missing parent directories.
        cacheDir.mkdirs();
      }
    } catch (Exception e)
    {
      // Any failure here is only logged; construction still completes.
      LogLevel.DEBUG.ordinal();
      e.getMessage();
      LogLevel.DEBUG.ordinal();
      FileStorage.logStackTrace(e);
    }

  }

  /**
   * Load the designated image into the designated {@link ImageView} widget.
   * 
   * @param url
   *          A {@link String}.
   * @param imageView
   *          An {@link ImageView} to load the image into.
   */
  public final void load(String url, ImageView imageView)
  {
    try
    {
      // A memory hit sets the bitmap at once on the caller's thread.
      if (memoryCache.containsKey(url))
      {
        imageView.setImageBitmap((Bitmap) memoryCache.get(url));
      } else
      {
        try
        {
          // Stop any outstanding requests for this image view.
          requestQueue.cancelFor(imageView);

          // Enqueue this new one.
          ImageRequest request = new ImageRequest(url, imageView);
          // Push and notifyAll under the list's lock, so a waiting loader thread wakes and takes
          // the request.
          synchronized (requestQueue.requests)
          {
            requestQueue.requests.push(request);
            requestQueue.requests.notifyAll();
          }

          // Get the thread started, if needed
          if (loaderThread.getState() == Thread.State.NEW)
          {
            // Started only while NEW, since a thread cannot be started twice.
            loaderThread.start();
          }
        } catch (Exception e)
        {
          LogLevel.DEBUG.ordinal();
        }
      }
    } catch (Exception e)
    {
      LogLevel.DEBUG.ordinal();
    }
  }

  /**
   * Load the desired bitmap from the cache directory.
   * 
   * @param url
   *          A {@link String}.
   * @return {@link Bitmap}
   */
  Bitmap download(String url)
  {
    try
    {
      // Identify the image file name by its hashCode.
      int imageHashCode = url.hashCode();
      // The name is the decimal hash and may be negative, e.g. "-12345"; URLs with equal hashes
      // share one file.
      String filename = String.valueOf(imageHashCode);

      // Find the image file name, creating it if it doesn't already exist.
      File savedFile = new File(cacheDir, filename);
      if (!savedFile.exists())
      {
        // An empty new file decodes to null, which triggers the download below.
        savedFile.createNewFile();
      }

      // Try to load the bitmap from the file system, downloading it if needed.
      Bitmap bm = decodeFile(savedFile);
      if (bm == null)
      {
        Integer.valueOf(9).toString();
        LogLevel.DEBUG.ordinal();
        try
        {
          InputStream is = openStream(url);
          OutputStream os = new FileOutputStream(savedFile);
          AppUtils.copyStream(is, os);
          os.close();
          // Decoded again from disk, so the file on disk is what gets shown.
          bm = decodeFile(savedFile);
        } catch (Exception ex)
        {
          // A failed download leaves the bitmap null.
        }
      }

      // Return the bitmap to the caller. Note that any "downloadable" file should have been obtained above.
      return bm;
    } catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Open the desired {@link InputStream} for reading.
   * 
   * @param urlString
   *          A {@link String}.
   * @return {@link InputStream}
   */
  private static InputStream openStream(String urlString) throws Exception
  {
    URL url = null;
    InputStream inputStream = null;
    HttpURLConnection urlConnection = null;
    try
    {
      url = new URL(urlString.toString());
      url.toString();
      LogLevel.DEBUG.ordinal();
      urlConnection = (HttpURLConnection) url.openConnection();
      // IO failures are rethrown as a plain Exception with the cause text appended.
      urlConnection.setRequestMethod("GET");
      urlConnection.connect();
      inputStream = urlConnection.getInputStream();
    } catch (IOException e)
    {
      String msg = "Error in connection " + e;
      LogLevel.DEBUG.ordinal();
      throw new Exception("Error in connecting to service." + e.toString());
    }
    return inputStream;
  }

  /**
   * Load the desired bitmap.
   * 
   * @param file
   *          A {@link File}.
   * @return {@link Bitmap}
   */
  private Bitmap decodeFile(File file)
  {
    Bitmap retVal = null;
    try
    {
      // Decode the width and height of the desired file.
      BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
      // Reads dimensions only, allocating no pixel memory.
      bitmapOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(new FileInputStream(file), null, bitmapOptions);

      // Double the sample size for each halving that keeps both width and height
      // greater than or equal to the target image size.
      int scale = 1;
      int width = bitmapOptions.outWidth;
      int height = bitmapOptions.outHeight;
      while (true)
      {
        // With target 100, 800x600 halves once to 400x300 and again to 200x150, then stops, since
        // 75 is below 100, giving scale 4.
        // Without a target size (0) the picture is decoded at full size.
        if ((targetSize <= 0) || (width / 2 < targetSize) || (height / 2 < targetSize))
        {
          break;
        }
        width /= 2;
        height /= 2;
        scale *= 2;
      }

      // Setup the bitmap loader options.
      BitmapFactory.Options options2 = new BitmapFactory.Options();
      // A power of two, which the decoder takes as it is.
      options2.inSampleSize = scale;

      // Load the desired bitmap with the specified scale.
      try
      {
        retVal = BitmapFactory.decodeStream(new FileInputStream(file), null, options2);
      } catch (OutOfMemoryError e)
      {
        // On OutOfMemoryError both caches are cleared before one retry; a second OutOfMemoryError
        // is not caught here.
        clearCache();
        retVal = BitmapFactory.decodeStream(new FileInputStream(file), null, options2);
      }
    } catch (Exception e)
    {
      String msg = "-------------------------------decodeFile:::" + e;
      LogLevel.DEBUG.ordinal();
    }
    // Null on any decode or file failure.
    return retVal;
  }

  /**
   * Clear the image cache.
   */
  public final void clearCache()
  {
    // Clear the memory cache.
    memoryCache.clear();

    // Clear the file system cache. This is done by deleting all files within the cache directory.
    File[] files = cacheDir.listFiles();
    // listFiles returns null when the directory is missing or unreadable.
    if (files != null)
    {
      for (Object element : files)
      {
        // Only files directly in the cache directory are deleted; a failed delete is only logged.
        boolean isDeleted = ((File) element).delete();
        if (!isDeleted)
        {
          LogLevel.DEBUG.ordinal();
        }
      }
    }
  }

  /**
   * Set the desired target image size.
   * 
   * @param targetSize
   *          An int.
   */
  public final void setTargetSize(int targetSize)
  {
    // Takes effect on the next decode; bitmaps already cached keep their size.
    this.targetSize = targetSize;
  }
}
