/*
 * Both fields are final and set only here, so a queued request keeps the same URL and view for its
 * whole life.
 */
package unnamed;

import android.widget.ImageView;

/** One queued image load: the picture's URL and the view that shows it. */
final class ImageRequest
{
  final String url;

  final ImageView view;

  ImageRequest(String url, ImageView view)
  {
    this.url = url;
    this.view = view;
  }
}
