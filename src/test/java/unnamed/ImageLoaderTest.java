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
}
