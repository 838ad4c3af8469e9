/*
 * Checks that ImageLoader fetches a picture from the URL that StandIn.start() hands out and sets
 * it on the ImageView whose tag equals that URL. Loading happens in the background, so both tests
 * poll every 50 ms for up to five seconds and idle the main looper so that the posted view update
 * can run. memoryCache is keyed by URL, and setTargetSize shrinks the decoded bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dorsano.android.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest
{
  @Test
  public void aPictureIsFetchedAndShownAtFullSizeWithoutATargetSize() throws Exception
  {
    String url = StandIn.start().imageUrl("look.png");
    // As on a device, the loader's new empty cache file decodes to nothing, so the picture is fetched.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageView view = new ImageView(activity);
    // The tag carries the URL; as the second test shows, a view without a tag gets no picture.
    view.setTag(url);

    new ImageLoader(activity).load(url, view);

    for (int i = 0; i < 100 && view.getDrawable() == null; i++)
    {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull("no picture after 5 s", view.getDrawable());
    // The stand-in's placeholder picture is 64 pixels wide.
    assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void aFailedRequestLeavesTheLoaderWorkingAndATargetSizeHalvesThePicture() throws Exception
  {
    String first = StandIn.start().imageUrl("first.png");
    // The second URL differs from the first only in its file name.
    String url = first.replace("first", "second");
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageLoader loader = new ImageLoader(activity);
    loader.setTargetSize(16);
    // A view without a tag: its picture is cached, but the request fails.
    loader.load(first, new ImageView(activity));
    // The untagged view gets no picture, so only memoryCache is polled, and the looper is not
    // idled.
    for (int i = 0; i < 100 && !loader.memoryCache.containsKey(first); i++)
    {
      Thread.sleep(50);
    }
    ImageView view = new ImageView(activity);
    view.setTag(url);

    // A picture still appearing after the failed first request shows that the failure did not stop
    // the loader.
    loader.load(url, view);

    for (int i = 0; i < 100 && view.getDrawable() == null; i++)
    {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull("no picture after 5 s", view.getDrawable());
    // 64 pixels halve twice to 16, a sample size of 4.
    assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
  }
}
