/*
 * Runs ApiRequest synchronously for review pages of a style and reads the outcome from
 * AppSession's review response. Page 1 replaces that response, page 2 adds its items to the
 * earlier ones, and an unknown style leaves the response null. The values of the first review are
 * read through ProductInfo's brand, price and size getters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.dorsano.android.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest
{
  private static void loadPage(String styleId, int page)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("results", "20");
    params.put("page", String.valueOf(page));
    ApiRequest request = new ApiRequest();
    request.setStyleId(styleId);
    request.setParams(params);
    request.setHandler(new Handler(Looper.getMainLooper()));
    // run is called directly on the test thread, so the session is already updated when the next
    // line reads it.
    request.run();
  }

  @Test
  public void reviewsLoadByPageAndAddUp()
  {
    StandIn.start();

    loadPage("101", 1);
    IdentifiedList reviews = AppSession.getInstance().getReviewResponse();
    assertEquals(Long.valueOf(23), reviews.getItemCount());
    assertEquals(20, reviews.getItems().size());
    ProductInfo first = (ProductInfo) reviews.getItems().get(0);
    assertEquals("Great fit", first.getBrand());
    assertEquals(5.0, first.getPrice(), 0);
    assertEquals("2025-01-01T10:00:00", first.getSize());

    loadPage("101", 2);
    assertEquals(23, AppSession.getInstance().getReviewResponse().getItems().size());
    // The list held from page 1 keeps its 20 items, so page 2 puts a new list holding all 23 into
    // the session instead of growing the old one.
    assertEquals(20, reviews.getItems().size());

    loadPage("101", 1);
    // Asking for page 1 again starts over at 20 rather than adding to the 23.
    assertEquals(20, AppSession.getInstance().getReviewResponse().getItems().size());

    loadPage("999", 1);
    assertNull(AppSession.getInstance().getReviewResponse());
  }
}
