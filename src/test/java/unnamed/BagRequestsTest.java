package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import com.dorsano.android.StandIn;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bag's requests and tasks against the store service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BagRequestsTest
{
  /** What a bag request told its callback. */
  static final class Reply extends MessageHandler
  {
    volatile String failure = "none";
    Integer what;

    @Override
    public void onMessage(String message)
    {
      failure = message;
    }

    @Override
    public void handleMessage(Message message)
    {
      what = message.what;
    }
  }

  static final class TaggedReply extends TaggedHandler
  {
    boolean done;

    @Override
    public void handleMessage(Message message)
    {
      done = true;
    }
  }

  private StoreService service;

  @Before
  public void startService()
  {
    service = StandIn.start();
    AppSession.getInstance().setShoppingBag(null);
    AppSession.getInstance().setShopperId(null);
  }

  private static Reply await(Runnable task, Reply reply) throws InterruptedException
  {
    new Thread(task).start();
    for (int i = 0; i < 500 && reply.what == null; i++)
    {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue("no reply", reply.what != null);
    return reply;
  }

  /** Adds a SKU as ShoppingBagView does: signed in (shopperId given) or as a guest (null). */
  private static Reply add(String shopperId, int skuId, int storeId) throws InterruptedException
  {
    Reply reply = new Reply();
    BagLoadRequest request = new BagLoadRequest(null);
    request.setShopperId(shopperId);
    request.setCallback(reply);
    request.setRefresh(true);
    request.setMinimal(shopperId != null);
    request.setSkuId(skuId);
    request.setStyleId(skuId / 100);
    request.setStoreId(storeId);
    return await(request, reply);
  }

  private static BagCallback bag()
  {
    return AppSession.getInstance().getShoppingBag();
  }

  private static ProductSummary row(int index)
  {
    return (ProductSummary) bag().getItems().get(index);
  }

  @Test
  public void addedItemsShowAsRowsWithTotalsAndAMenuLoadReadsThemBack() throws Exception
  {
    assertNull(add("1001", 10101, 0).failure);
    add("1001", 10101, 0);
    add("1001", 10202, 220);
    AppSession.getInstance().setShoppingBag(null);
    Reply reply = new Reply();
    BagLoadRequest load = new BagLoadRequest(null);
    load.setShopperId("1001");
    load.setCallback(reply);
    load.setRemote(true);
    load.setMinimal(true);
    assertEquals(0, (int) await(load, reply).what);

    assertEquals("1001", bag().getShopperId());
    assertEquals(2, bag().getItems().size());
    assertEquals("Linen Shirt", row(0).getImageUrl());
    assertEquals("Red", row(0).getMinPrice());
    assertEquals("S", row(0).getPrice());
    assertEquals("2", row(0).getBrand());
    assertEquals("$39.00", row(0).getPercentageOff());
    assertEquals(0, row(0).getPerPage());
    assertEquals(220, row(1).getPerPage());
    assertEquals("Bellevue Square", row(1).getName());
    assertEquals("$61.75", bag().getOrderTotal());
    assertEquals("$61.75", bag().getTotal());
    assertEquals("null", bag().getPromoCode());
    assertTrue(bag().isCheckoutAllowed());
  }

  @Test
  public void aGuestBagIsKeptUnderItsOwnShopperAndMergedAtSignIn() throws Exception
  {
    add("1001", 10101, 0);
    AppSession.getInstance().setShoppingBag(null);
    add(null, 10101, 0);
    String guest = bag().getShopperId();
    assertNotEquals("1001", guest);
    add(null, 10201, 0);
    assertEquals(guest, bag().getShopperId());
    assertEquals(2, bag().getItems().size());

    Reply reply = new Reply();
    BagLoadRequest merge = new BagLoadRequest(null);
    merge.setShopperId("1001");
    merge.setCallback(reply);
    merge.setMinimal(true);
    merge.setMergeBag(true);
    merge.setRefresh(true);
    merge.setSkuId(10201);
    merge.setStyleId(102);
    assertNull(await(merge, reply).failure);
    assertEquals("1001", bag().getShopperId());
    assertEquals(2, bag().getItems().size());
    assertEquals("2", row(0).getBrand());
    assertEquals("1", row(1).getBrand());
    assertTrue(service.area(StoreState.class).shopper(guest).bag.isEmpty());
  }

  private static Reply changeQuantity(int row, String quantity) throws InterruptedException
  {
    ProductSummary update = new ProductSummary();
    update.setPageIndex(row(row).getPageIndex());
    update.setBrand(quantity);
    List updates = new ArrayList();
    updates.add(update);
    Reply reply = new Reply();
    return await(new BagEditTask(reply, bag().getShopperId(), updates, null), reply);
  }

  @Test
  public void quantitiesChangeUpToTheLimitOf99Units() throws Exception
  {
    add(null, 10101, 0);
    assertNull(changeQuantity(0, "99").failure);
    assertEquals("99", row(0).getBrand());
    assertEquals("$1,930.50", bag().getOrderTotal());

    Reply refused = add(null, 10201, 0);
    assertEquals(5, (int) refused.what);
    assertTrue(refused.failure.contains("more than 99 items"));
    assertEquals(1, bag().getItems().size());

    changeQuantity(0, "98");
    add(null, 10104, 0);
    refused = changeQuantity(1, "2");
    assertEquals(5, (int) refused.what);
    assertEquals("1", row(1).getBrand());

    assertNull(changeQuantity(0, "0").failure);
    assertEquals(1, bag().getItems().size());
    assertEquals("Navy", row(0).getMinPrice());
  }

  @Test
  public void aRemovedRowLeavesTheBag() throws Exception
  {
    add("1001", 10101, 0);
    add("1001", 10201, 1);
    Reply reply = new Reply();
    RemoveItemTask task = new RemoveItemTask(null);
    task.setCallback(reply);
    task.setItemId(row(0).getPageIndex());
    assertNull(await(task, reply).failure);
    assertEquals(1, bag().getItems().size());
    assertEquals("Striped Tee", row(0).getImageUrl());

    task.setCallback(reply = new Reply());
    assertEquals("The item is not in the bag.", await(task, reply).failure);
  }

  private static TextPair promote(PromoRequest request, TaggedReply reply) throws InterruptedException
  {
    new Thread(request).start();
    for (int i = 0; i < 500 && !reply.done; i++)
    {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue(reply.done);
    return AppSession.getInstance().getLastError();
  }

  @Test
  public void aValidPromotionCodeDiscountsTheBagAndAnUnknownOneIsRefused() throws Exception
  {
    add("1001", 10101, 0);
    AppSession.getInstance().setShopperId("1001");
    TaggedReply reply = new TaggedReply();
    TextPair status = promote(new PromoRequest("save10", reply, null), reply);
    assertEquals("200", status.getKey());
    assertEquals("SAVE10", bag().getPromoCode());
    assertEquals("$19.50", bag().getOrderTotal());
    assertEquals("$17.55", bag().getTotal());

    reply = new TaggedReply();
    status = promote(new PromoRequest("BOGUS", reply, null), reply);
    assertEquals("400", status.getKey());
    assertEquals("The promotion code BOGUS is not valid.", status.getValue());
    assertEquals("SAVE10", bag().getPromoCode());

    reply = new TaggedReply();
    PromoRequest delete = new PromoRequest("", reply, null);
    delete.setAction("DELETE");
    assertEquals("200", promote(delete, reply).getKey());
    assertEquals("null", bag().getPromoCode());
    assertEquals("$19.50", bag().getTotal());
  }

  @Test
  public void anEmployeeGetsTwoDiscountTiersAndOnlyTheirOwnNumberApplies() throws Exception
  {
    add("1002", 10101, 0);
    AppSession.getInstance().setShopperId("1002");
    TaggedReply reply = new TaggedReply();
    assertEquals("200", promote(new PromoRequest("employee", reply, null), reply).getKey());
    DiscountInfo tiers = AppSession.getInstance().getDiscountInfo();
    assertEquals("70001", tiers.getId());
    assertEquals("STAFF20", tiers.getFirstTierCode());
    assertEquals("10", tiers.getSecondTierPercent());

    reply = new TaggedReply();
    assertEquals("403", promote(new PromoRequest("STAFF20", "123", reply, null), reply).getKey());
    reply = new TaggedReply();
    assertEquals("200", promote(new PromoRequest("STAFF20", "70001", reply, null), reply).getKey());
    assertEquals("$15.60", bag().getTotal());
  }

  private static ItemList stores(String zip, String key, String lat, String lon, Reply reply) throws Exception
  {
    BagUpdateTask2 task = new BagUpdateTask2("10101", zip, key, lat, lon, null);
    task.setCallback(reply);
    await(task, reply);
    return AppSession.getInstance().getStoreList();
  }

  @Test
  public void storesCarryingTheSkuAreFoundByZipOrLocationNearestFirst() throws Exception
  {
    ItemList found = stores("98101", "1", "0.0", "0.0", new Reply());
    assertEquals(2, found.getStores().size());
    assertEquals("Downtown Seattle", found.getStores().get(0).getFirst());
    assertEquals("<1", found.getStores().get(0).getSecond());
    assertEquals("1", found.getStores().get(0).getThird());
    assertEquals("Bellevue Square", found.getStores().get(1).getFirst());
    assertEquals("7", found.getStores().get(1).getSecond());

    found = stores(null, "2", "45.6", "-122.7", new Reply());
    assertEquals("Pioneer Place", found.getStores().get(0).getFirst());
    assertEquals("6", found.getStores().get(0).getSecond());
    assertEquals(0, stores("99501", "1", "0.0", "0.0", new Reply()).getStores().size());

    Reply reply = new Reply();
    BagUpdateTask2 unknown = new BagUpdateTask2("999", "98101", "1", "0.0", "0.0", null);
    unknown.setCallback(reply);
    assertEquals("No such SKU.", await(unknown, reply).failure);
  }

  @Test
  public void checkoutIsRefusedWhenAMergedBagPassesTheLimit() throws Exception
  {
    add("1001", 10201, 0);
    changeQuantity(0, "50");
    AppSession.getInstance().setShoppingBag(null);
    add(null, 10101, 0);
    changeQuantity(0, "60");
    String guest = bag().getShopperId();
    Reply reply = new Reply();
    assertNull(await(new CheckoutTask(false, reply, null), reply).failure);
    assertTrue(bag().isCheckoutAllowed());
    assertEquals(guest, AppSession.getInstance().getShopperId());

    BagLoadRequest merge = new BagLoadRequest(null);
    merge.setShopperId("1001");
    merge.setCallback(reply = new Reply());
    merge.setMinimal(true);
    merge.setMergeBag(true);
    await(merge, reply);
    AppSession.getInstance().setShopperId("1001");
    await(new CheckoutTask(true, reply = new Reply(), null), reply);
    assertFalse(bag().isCheckoutAllowed());
    assertTrue(((String) row(1).getItems().get(0)).contains("more than 99 items"));
    assertEquals("1001", AppSession.getInstance().getShopperId());
  }
}
