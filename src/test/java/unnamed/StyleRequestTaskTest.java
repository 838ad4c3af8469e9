package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Message;

import com.dorsano.android.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StyleRequestTaskTest
{
  /** Records what a StyleRequestTask tells its handler. */
  private static final class Recorder extends MessageHandler
  {
    boolean done;
    String failure;

    @Override
    public void onMessage(String message)
    {
      failure = message;
    }

    @Override
    public void handleMessage(Message msg)
    {
      done = true;
    }
  }

  @Before
  public void startStandIn()
  {
    StandIn.start();
    AppSession.getInstance().setProductDetails(null);
  }

  private Recorder load(String id, String requestType) throws InterruptedException
  {
    Recorder recorder = new Recorder();
    StyleRequestTask task = new StyleRequestTask(RuntimeEnvironment.getApplication());
    task.setShopHandler(recorder);
    task.setStyleId(id);
    task.setRequestType(requestType);
    task.start4();
    for (int i = 0; i < 200 && !recorder.done; i++)
    {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper();
    }
    assertTrue("no answer", recorder.done);
    return recorder;
  }

  private static String sku(String styleId, String color, String size)
  {
    ProductAttributeStore store = new ProductAttributeStore();
    Map<String, String> criteria = new HashMap<String, String>();
    criteria.put(store.getStyleColumn(), styleId);
    criteria.put(store.getColorColumn(), color);
    criteria.put(store.getSizeColumn(), size);
    store.queryWithFlag(new String[] {store.getSkuColumn()}, criteria, false);
    return store.getFirstValue();
  }

  @Test
  public void aStyleLoadsWithItsColorsSizesAndSkus() throws Exception
  {
    Recorder recorder = load("101", "shop");

    assertNull(recorder.failure);
    ProductDetails3 style = AppSession.getInstance().getProductDetails();
    assertEquals(101, style.getStyleId());
    assertEquals("Alder Row", style.getBrand().getDetail());
    assertEquals("19.50", style.getCurrentPrice());
    assertEquals("34", style.getSaleText());
    assertEquals(2, style.getColors().size());
    assertEquals("Red", style.getColors().get(0).getId());
    assertTrue(style.getColors().get(0).getName().endsWith("/101/red/large.png"));
    assertEquals("only the in-stock SKUs", 5, style.getSizes().size());
    assertEquals("#c62828|", style.getSizes().get(0).getSizeLabel());

    assertEquals("10102", sku("101", "Red", "M"));
    assertNull("Navy L is out of stock", sku("101", "Navy", "L"));

    ProductAttributeStore store = new ProductAttributeStore();
    Map<String, String> navy = new HashMap<String, String>();
    navy.put(store.getStyleColumn(), "101");
    navy.put(store.getColorColumn(), "Navy");
    store.queryFirst(new String[] {store.getSizeColumn()}, navy);
    assertEquals(Arrays.asList("S", "M"), store.getResults());
  }

  @Test
  public void aScannedCodeLoadsItsStyleAndAnUnknownCodeIsRefused() throws Exception
  {
    assertNull(load("070102000024", "scan").failure);
    assertEquals(102, AppSession.getInstance().getProductDetails().getStyleId());
    assertEquals("10202", sku("102", "Black", "M"));

    AppSession.getInstance().setProductDetails(null);
    Recorder unknown = load("070199999999", "scan");
    assertEquals("No details found for this item. Please see salesperson for assistance.", unknown.failure);
    assertNull(AppSession.getInstance().getProductDetails());
  }

  @Test
  public void aGiftCardHasItsOwnMessagesPerRuleAndNoSaleLine() throws Exception
  {
    load("131", "shop");

    ProductDetails3 card = AppSession.getInstance().getProductDetails();
    assertEquals("true", card.getGiftCardFlag());
    assertNull(card.getSaleText());
    assertNull("no single price", card.getCurrentPrice());
    List<ProductInfo2> rules = AppSession.getInstance().getGiftCardOrder().getProductInfos();
    assertEquals(4, rules.size());
    assertEquals("EMAIL", rules.get(0).getName());
    assertTrue(rules.get(0).getItems().isEmpty());
    assertEquals(Arrays.asList("Happy Birthday!", "Congratulations!", "Thank you!"), rules.get(3).getItems());
  }

  @Test
  public void theRelatedStylesOfAStyle() throws Exception
  {
    StyleRelatedLoader.loadRelatedStyles("101");

    List related = AppSession.getInstance().getRelatedStyles();
    assertEquals(3, related.size());
    ProductItem2 first = (ProductItem2) related.get(0);
    assertEquals("102", first.getStyleId());
    assertEquals("Striped Tee", first.getName());
    assertNotNull(first.getImageUrl());
    try
    {
      StyleRelatedLoader.loadRelatedStyles("999");
      fail("an unknown style has no related styles");
    } catch (ServiceException expected)
    {
      assertEquals("No style 999.", expected.getMessage());
    }
  }
}
