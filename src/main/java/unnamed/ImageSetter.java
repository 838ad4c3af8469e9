/*
 * Built once a load finishes and then posted to the UI thread; run touches nothing but the stored
 * view, so running it twice only sets the same bitmap again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a loaded bitmap on the UI thread; a failed load (null) leaves the view's picture as it is. */
final class ImageSetter implements Runnable
{
  private final Bitmap bitmap;

  private final ImageView view;

  ImageSetter(Bitmap bitmap, ImageView view)
  {
    this.bitmap = bitmap;
    this.view = view;
  }

  @Override
  public void run()
  {
    if (bitmap != null)
    {
      view.setImageBitmap(bitmap);
    }
  }
}
