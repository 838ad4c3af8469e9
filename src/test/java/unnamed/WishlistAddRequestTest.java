package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorsano.android.StandIn;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WishlistAddRequestTest
{
  @Test
  public void anItemIsAddedAndARefusalKeepsTheServiceMessage() throws Exception
  {
    StoreService service = StandIn.start();

    new WishlistAddRequest().addItemToWishlist(10102, 101, 1, "1001");
    ImageInfo result = AppSession.getInstance().getWishlistResult();
    assertNull(result.getLabel());
    StoreState.Shopper shopper = service.area(StoreState.class).shopper("1001");
    assertEquals(result.getIndex(), shopper.wishList.get(shopper.wishList.size() - 1).getInt("WishListItemId"));

    new WishlistAddRequest().addItemToWishlist(10102, 102, 1, "1001");
    result = AppSession.getInstance().getWishlistResult();
    assertEquals("404", result.getLabel());
    assertEquals("The item could not be found.", result.getValue());
  }
}
