package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dorsano.android.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WishListLoadersTest
{
  /** The signed-in shopper of accounts.json. */
  private static final String ANN = "1001";

  private String base;

  private static final class Recorder extends MessageHandler
  {
    String failure = "not told";
    int messages;

    @Override
    public void onMessage(String message)
    {
      failure = message;
    }

    @Override
    public void handleMessage(Message message)
    {
      messages++;
    }
  }

  @Before
  public void startStandIn()
  {
    base = StandIn.start().baseUrl();
  }

  /** Runs a loader as its screen's thread would and delivers its message. */
  private static Recorder run(Runnable loader, Recorder recorder)
  {
    loader.run();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, recorder.messages);
    return recorder;
  }

  private Category2 ownList()
  {
    Recorder recorder = new Recorder();
    OwnerWishListLoader loader = new OwnerWishListLoader(ANN, null);
    loader.setListener(recorder);
    assertNull(run(loader, recorder).failure);
    return AppSession.getInstance().getWishList();
  }

  /** What the product details and bag screens send to add an item. */
  private int add(int styleId, int skuId) throws Exception
  {
    String answer = new ServiceClient(base + "/shoppers/" + ANN + "/wishlist/items?format=json&apiKey=test")
        .postRequest("{\"StyleId\": " + styleId + ", \"SkuId\": " + skuId + ", \"Quantity\": 1}", false);
    return new JSONObject(answer).getInt("WishListItemId");
  }

  private WishListPage find(WishListTask task)
  {
    Recorder recorder = new Recorder();
    task.setListener(recorder);
    assertNull(run(task, recorder).failure);
    return AppSession.getInstance().getSearchResults();
  }

  private static Map<String, String> names(String firstName, String lastName, String city, String state)
  {
    Map<String, String> fields = new HashMap<String, String>();
    fields.put("firstName", AppUtils.urlEncode(firstName));
    fields.put("lastName", AppUtils.urlEncode(lastName));
    fields.put("city", city);
    fields.put("state", state);
    return fields;
  }

  @Test
  public void theOwnListHoldsTheAddedItemsAndDeletesTheCheckedOnes() throws Exception
  {
    assertEquals("0", ownList().getItemCount());
    int shirt = add(101, 10102);
    add(125, 12501);

    Category2 list = ownList();
    assertEquals("2", list.getItemCount());
    assertFalse(list.isPublic());
    assertEquals("Ann", list.getCode());
    assertEquals(list.getName(), list.getOwnWishList());
    ContactInfo2 first = (ContactInfo2) list.getProducts().get(0);
    assertEquals("Linen Shirt", first.getState());
    assertEquals("Red", first.getLastName());
    assertEquals("M", first.getStreet());
    assertEquals("101", first.getZipCode());
    assertEquals("10102", first.getCity());
    assertTrue(first.getCountry().contains("thumbnail"));

    Map<Integer, String> checked = new HashMap<Integer, String>();
    checked.put(0, String.valueOf(shirt));
    Recorder recorder = new Recorder();
    WishListUpdater updater = new WishListUpdater(checked, ANN, null);
    updater.setListener(recorder);
    assertNull(run(updater, recorder).failure);
    list = ownList();
    assertEquals("1", list.getItemCount());
    assertEquals("Chino Trouser", ((ContactInfo2) list.getProducts().get(0)).getState());

    // An item that is no longer on the list is refused with the service's text.
    recorder = new Recorder();
    updater = new WishListUpdater(checked, ANN, null);
    updater.setListener(recorder);
    assertEquals("The wish list has no item " + shirt + ".", run(updater, recorder).failure);
  }

  @Test
  public void aListMadePublicIsFoundByNameUntilItIsMadePrivateAgain() throws Exception
  {
    int wishListId = Integer.parseInt(ownList().getName());
    new WishListService().updateWishList(wishListId, false, "Ann", "Lee", "Seattle", "WA", ANN);
    assertEquals("200", AppSession.getInstance().getLastError().getKey());
    assertTrue(ownList().isPublic());

    WishListPage page = find(new WishListTask(names("Ann", "Lee", "", ""), null));
    assertEquals("1", page.getCount());
    ContactInfo found = (ContactInfo) page.getItems().get(0);
    assertEquals("Ann Lee", found.getName());
    assertEquals("ann.lee@example.com", found.getEmail());
    assertEquals(String.valueOf(wishListId), found.getPhone());
    assertEquals("0", find(new WishListTask(names("Ann", "Lee", "Portland", ""), null)).getCount());

    new PrivacySettingsFetcher().fetchPrivacySettings(ANN);
    assertEquals("Ok", AppSession.getInstance().getPrivacyResponse().getFirst());
    assertFalse(ownList().isPublic());
    assertEquals("0", find(new WishListTask(names("Ann", "Lee", "", ""), null)).getCount());
  }

  @Test
  public void makingAListPublicNeedsBothNamesAndTheOwner() throws Exception
  {
    int wishListId = Integer.parseInt(ownList().getName());
    new WishListService().updateWishList(wishListId, false, "Ann", "", "Seattle", null, ANN);
    assertEquals("400", AppSession.getInstance().getLastError().getKey());
    assertEquals("Please enter your first and last name.", AppSession.getInstance().getLastError().getValue());

    new WishListService().updateWishList(7002, false, "Ann", "Lee", "", null, ANN);
    assertEquals("403", AppSession.getInstance().getLastError().getKey());
    assertFalse(ownList().isPublic());
  }

  @Test
  public void aListFoundByEmailOpensItsProductsAndPrivateListsStayHidden()
  {
    WishListPage page = find(new WishListTask("Maria.Garcia@example.com", null));
    assertEquals("1", page.getCount());
    String key = ((ContactInfo) page.getItems().get(0)).getPhone();
    assertEquals("0", find(new WishListTask("maria.gomez@example.com", null)).getCount());

    Recorder recorder = new Recorder();
    WishListProductsLoader loader = new WishListProductsLoader(key, ANN, null);
    loader.setHandler(recorder);
    assertNull(run(loader, recorder).failure);
    Category2 products = AppSession.getInstance().getWishListProducts();
    assertEquals(key, products.getName());
    assertEquals("3", products.getItemCount());
    assertEquals("Midi Dress", ((ContactInfo2) products.getProducts().get(0)).getState());

    recorder = new Recorder();
    loader = new WishListProductsLoader("7003", ANN, null);
    loader.setHandler(recorder);
    assertEquals("The wish list could not be found.", run(loader, recorder).failure);
  }

  @Test
  public void namesGoOutAsTheFormEncodedThem()
  {
    WishListPage page = find(new WishListTask(names("maria", "garcia lopez", "Portland", "OR"), null));
    assertEquals("1", page.getCount());
    assertEquals("Maria Garcia Lopez", ((ContactInfo) page.getItems().get(0)).getName());
  }
}
