package com.dorsano.android.views.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.shop.ProductDetailsView;
import com.dorsano.android.views.shop.SearchView;
import com.dorsano.standin.BagApi;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppSession;
import unnamed.CategoryNode;

/** The bag's jobs, driven through its screens against the store service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBagJobsTest
{
  private StoreService service;
  private Context app;

  @Before
  public void start()
  {
    service = StandIn.start();
    app = RuntimeEnvironment.getApplication();
    AccountSession.clearCredentials(app);
    AppSession.getInstance().setShoppingBag(null);
    AppSession.getInstance().setInStore(false);
    app.getSharedPreferences("states", Context.MODE_PRIVATE).edit().clear().commit();
  }

  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++)
    {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(what, condition.getAsBoolean());
  }

  /** The screen that the given one started last, created from its intent. */
  private static <T extends Activity> T next(Activity from, Class<T> type)
  {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private void signIn() 
  {
    AccountSession.saveCredentials(app, "ann.lee@example.com", "1001", false, "Ann Lee");
  }

  private void seed(String shopperId, long skuId, int quantity, int storeId) throws Exception
  {
    JSONObject row = new JSONObject().put("ItemId", service.area(StoreState.class).nextId())
        .put("StyleId", skuId / 100).put("SkuId", skuId).put("Quantity", quantity);
    if (storeId != 0)
    {
      row.put("StoreId", storeId);
    }
    service.area(StoreState.class).shopper(shopperId).bag.add(row);
  }

  private static ShoppingBagView openBag() throws InterruptedException
  {
    return openBag(new Intent().putExtra("source", "menu"));
  }

  private static ShoppingBagView openBag(Intent intent) throws InterruptedException
  {
    intent.setClass(RuntimeEnvironment.getApplication(), ShoppingBagView.class);
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class, intent).setup().get();
    waitFor("the bag loaded", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    return bag;
  }

  private static String text(View parent, int id)
  {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private static View row(ShoppingBagView bag, int position)
  {
    ListView list = bag.getListView();
    list.measure(0, 0);
    list.layout(0, 0, 480, 4000);
    return list.getChildAt(position);
  }

  @Test
  public void theBagShowsItsRowsTotalsAndItemCount() throws Exception
  {
    signIn();
    seed("1001", 10101, 2, 0);
    seed("1001", 10202, 1, 220);
    ShoppingBagView bag = openBag();

    assertEquals("3 Items", text(bag.getWindow().getDecorView(), R.id.shopping_bag_main_title));
    View first = row(bag, 0);
    assertEquals("Linen Shirt", text(first, R.id.shopping_bag_txt_product_name));
    assertEquals("Red", text(first, R.id.shopping_bag_txt_color));
    assertEquals("S", text(first, R.id.shopping_bag_txt_size));
    assertEquals("2", text(first, R.id.shopping_bag_txt_quantity));
    assertEquals("$39.00", text(first, R.id.shopping_bag_txt_price));
    assertEquals("Usually ships within 2 business days", text(first, R.id.shopping_bag_txt_shipping_detail));
    assertEquals("Pickup in Store, Bellevue Square", text(row(bag, 1), R.id.shopping_bag_txt_shipping_detail));
    assertEquals("$61.75", text(bag.getWindow().getDecorView(), R.id.shopping_bag_order_total_text));
    assertEquals("$61.75", text(bag.getWindow().getDecorView(), R.id.shopping_bag_total_text));
  }

  private static ItemViewHolder holder(ShoppingBagView bag, int position)
  {
    return (ItemViewHolder) row(bag, position).getTag();
  }

  /** Types a quantity into a row's field in edit mode, as the shopper does. */
  private static void type(ShoppingBagView bag, int position, String quantity)
  {
    ItemViewHolder row = holder(bag, position);
    assertEquals(View.VISIBLE, row.quantityEdit.getVisibility());
    row.quantityEdit.performClick();
    row.quantityEdit.setText(quantity);
  }

  @Test
  public void aChangedQuantityIsSavedAndATotalOverTheLimitIsRefused() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    seed("1001", 10201, 1, 0);
    ShoppingBagView bag = openBag();
    bag.editButton.performClick();
    type(bag, 0, "3");
    bag.doneButton.performClick();
    waitFor("the bag saved", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("4 Items", text(bag.getWindow().getDecorView(), R.id.shopping_bag_main_title));
    assertEquals("3", holder(bag, 0).quantityText.getText().toString());
    assertEquals("$58.50", holder(bag, 0).priceText.getText().toString());
    assertEquals("$81.25", text(bag.getWindow().getDecorView(), R.id.shopping_bag_total_text));

    bag.editButton.performClick();
    type(bag, 1, "97");
    bag.doneButton.performClick();
    AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(limit.isShowing());
    assertEquals(BagApi.LIMIT_MESSAGE, shadowOf(limit).getMessage().toString());
    limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("4 Items", text(bag.getWindow().getDecorView(), R.id.shopping_bag_main_title));
    assertEquals(1, service.area(StoreState.class).shopper("1001").bag.get(1).getInt("Quantity"));
  }

  @Test
  public void anItemIsRemovedAfterTheConfirmation() throws Exception
  {
    signIn();
    seed("1001", 10101, 2, 0);
    seed("1001", 10201, 1, 0);
    ShoppingBagView bag = openBag();
    bag.editButton.performClick();
    holder(bag, 0).removeImage.performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Do you want to delete this item?", shadowOf(confirm).getMessage().toString());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor("the item was removed", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("1 Item", text(bag.getWindow().getDecorView(), R.id.shopping_bag_main_title));
    assertEquals(1, bag.getListView().getAdapter().getCount() - 1);
    assertEquals("Striped Tee", holder(bag, 0).productName.getText().toString());
    assertEquals(View.GONE, holder(bag, 0).removeImage.getVisibility());
    assertEquals(1, service.area(StoreState.class).shopper("1001").bag.size());
  }

  /** The view of the given id whose tag or text names the option. */
  private static View option(Activity screen, int firstId, String name)
  {
    for (int id = firstId; screen.findViewById(id) != null; id++)
    {
      View view = screen.findViewById(id);
      Object label = view.getTag() instanceof CategoryNode ? ((CategoryNode) view.getTag()).getId() : ((TextView) view).getText();
      if (name.equals(label.toString()))
      {
        return view;
      }
    }
    throw new AssertionError("no option " + name);
  }

  @Test
  public void anItemOpenedFromTheBagGoesOnToItsProductForAnotherColourAndSize() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    ShoppingBagView bag = openBag();
    bag.getListView().performItemClick(row(bag, 0), 0, 0);
    ItemDetailsView item = next(bag, ItemDetailsView.class);
    waitFor("the item loaded", () -> item.loadingLayout.getVisibility() == View.GONE);
    assertEquals("Red", item.colorValueText.getText().toString());
    assertEquals("S", item.sizeValueText.getText().toString());
    assertEquals("101", item.itemNumberText.getText().toString());

    item.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
    SearchView search = next(item, SearchView.class);
    TextView query = search.findViewById(R.id.search_search_bar);
    query.setText(item.itemNumberText.getText());
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    ProductDetailsView product = next(search, ProductDetailsView.class);
    waitFor("the product loaded", () -> product.findViewById(3000) != null);
    option(product, 2000, "Navy").performClick();
    option(product, 3000, "M").performClick();
    product.findViewById(R.id.productdetails_btn_buy).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.productdetails_btn_ship).performClick();
    ShoppingBagView changed = next(product, ShoppingBagView.class);
    waitFor("the bag loaded", () -> changed.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("Navy", holder(changed, 1).colorText.getText().toString());
    assertEquals("M", holder(changed, 1).sizeText.getText().toString());
  }

  private static List<String> stores(StoreView stores) throws InterruptedException
  {
    waitFor("the stores loaded", () -> stores.progressLayout.getVisibility() == View.GONE);
    LinearLayout rows = stores.findViewById(R.id.storelistlayout);
    List<String> shown = new ArrayList<String>();
    for (int i = 0; i < rows.getChildCount(); i++)
    {
      shown.add(text(rows.getChildAt(i), R.id.storeName) + " " + text(rows.getChildAt(i), R.id.Distance));
    }
    return shown;
  }

  @Test
  public void storesCarryingTheItemAreFoundByZipAndByLocationAndTheBagShowsThePickUp() throws Exception
  {
    ShoppingBagView bag = openBag(new Intent().putExtra("source", "checkout").putExtra("skuId", 10101).putExtra("styleId", 101));
    bag.getListView().performItemClick(row(bag, 0), 0, 0);
    ItemDetailsView item = next(bag, ItemDetailsView.class);
    waitFor("the item loaded", () -> item.loadingLayout.getVisibility() == View.GONE);
    item.buyButton.performClick();
    item.buyDialog.findViewById(R.id.productdetails_btn_pick).performClick();
    InstoreView instore = next(item, InstoreView.class);
    ((TextView) instore.findViewById(R.id.instore_zip)).setText("98101");
    instore.findViewById(R.id.instore_search_btn).performClick();
    StoreView byZip = next(instore, StoreView.class);
    assertEquals(Arrays.asList("Downtown Seattle <1 miles", "Bellevue Square 7 miles"), stores(byZip));

    Location portland = new Location(LocationManager.NETWORK_PROVIDER);
    portland.setLatitude(45.52);
    portland.setLongitude(-122.68);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, portland);
    byZip.findViewById(R.id.NearMe_Btn).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    StoreView nearMe = next(byZip, StoreView.class);
    assertEquals(Arrays.asList("Pioneer Place <1 miles"), stores(nearMe));
    ((LinearLayout) nearMe.findViewById(R.id.storelistlayout)).getChildAt(0).findViewById(R.id.pickUpinStore).performClick();
    ShoppingBagView pickUp = next(nearMe, ShoppingBagView.class);
    waitFor("the bag loaded", () -> pickUp.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("Pickup in Store, Pioneer Place", holder(pickUp, 1).shippingText.getText().toString());
    assertEquals("2 Items", text(pickUp.getWindow().getDecorView(), R.id.shopping_bag_main_title));
  }

  /** The order summary once it shows, with its first item's name. */
  private static String summaryItem(OrderSummaryView summary) throws InterruptedException
  {
    waitFor("the order summary loaded", () -> summary.findViewById(R.id.summarylayout).getVisibility() == View.VISIBLE);
    return text(summary.findViewById(R.id.itemsLayout), R.id.orderitemname);
  }

  @Test
  public void signedInCheckoutGoesOnToTheOrderSummary() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    ShoppingBagView bag = openBag();
    bag.checkoutButton.performClick();
    waitFor("checkout went on", () -> shadowOf(bag).peekNextStartedActivityForResult() != null);
    assertEquals("Linen Shirt", summaryItem(next(bag, OrderSummaryView.class)));
  }

  @Test
  public void aGuestIsOfferedSignInOrGuestCheckout() throws Exception
  {
    ShoppingBagView bag = openBag(new Intent().putExtra("source", "checkout").putExtra("skuId", 10101).putExtra("styleId", 101));
    bag.checkoutButton.performClick();
    waitFor("the options showed", () -> bag.checkoutOptionsDialog != null && bag.checkoutOptionsDialog.isShowing());
    assertEquals("Sign In", text(bag.checkoutOptionsDialog.getWindow().getDecorView(), R.id.signinButton));
    bag.checkoutOptionsDialog.findViewById(R.id.guestButton).performClick();
    next(bag, GuestCheckOutView.class);
    assertTrue(!bag.checkoutOptionsDialog.isShowing());
  }

  @Test
  public void anUnknownPromotionCodeShowsTheServiceMessageAndAValidOneGivesTheDiscount() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    ShoppingBagView bag = openBag();
    bag.checkoutButton.performClick();
    waitFor("checkout went on", () -> shadowOf(bag).peekNextStartedActivityForResult() != null);
    OrderSummaryView summary = next(bag, OrderSummaryView.class);
    summaryItem(summary);
    summary.findViewById(R.id.enter_promolayout).performClick();
    ((TextView) summary.findViewById(R.id.et_Promo)).setText("BOGUS");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    waitFor("the refusal showed", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    assertEquals("The promotion code BOGUS is not valid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    summary.findViewById(R.id.enter_promolayout).performClick();
    ((TextView) summary.findViewById(R.id.et_Promo)).setText("SAVE10");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    waitFor("the discount showed", () -> summary.findViewById(R.id.promocode).getVisibility() == View.VISIBLE);
    assertEquals("-$1.95", text(summary.getWindow().getDecorView(), R.id.promocode));
  }
}
