/*
 * Drives the shopping bag end to end under Robolectric: the bag, item, product, search, store,
 * login, checkout and promotion screens run against the StoreService that StandIn.start returns.
 * Each test resets shared state in start, writes bag rows straight into that service's per-shopper
 * StoreState with seed, and opens screens from intents. It follows each screen on with next, which
 * reads the intent the previous screen started. Background work is awaited with waitFor, which
 * idles the main looper between short sleeps. Results are checked both on screen and in
 * StoreState.
 */
package com.dorsano.android.views.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppSession;
import unnamed.StyleColor;
import unnamed.PromoRequest;
import unnamed.TaggedHandler;

/** The bag's jobs, driven through its screens against the store service stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBagJobsTest
{
  /**
   * Replaced for every test by start, so rows seeded in one test never reach the next.
   */
  private StoreService service;
  private Context app;

  @Before
  public void start()
  {
    service = StandIn.start();
    app = RuntimeEnvironment.getApplication();
    // AppSession is a process-wide instance and the preferences outlive a single screen, so the
    // credentials, the cached bag, the in-store flag and the "states" preferences are all cleared
    // before each test.
    AccountSession.clearCredentials(app);
    AppSession.getInstance().setShoppingBag(null);
    AppSession.getInstance().setInStore(false);
    app.getSharedPreferences("states", Context.MODE_PRIVATE).edit().clear().commit();
  }

  /**
   * Polls the condition and fails with the message what if it is still false after 1500 rounds of
   * about 10 ms each, so roughly 15 seconds plus idling time.
   */
  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    // Idling first runs posted main-thread work even when the condition is already true, so
    // callbacks a test has just triggered are delivered before it checks.
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++)
    {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Checks once more after the loop so a timeout fails here with the given message instead of
    // letting the test go on.
    assertTrue(what, condition.getAsBoolean());
  }

  /** The screen that the given one started last, created from its intent. */
  private static <T extends Activity> T next(Activity from, Class<T> type)
  {
    // getNextStartedActivity removes the intent it returns, so each started screen can be followed
    // only once; checkOut and the sign-in test use peek to wait without removing it.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // Building from the captured intent hands its extras to the new screen; setup runs it through
    // create, start and resume.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private void signIn()
  {
    // Signs in as shopper 1001, the id most tests seed rows for.
    AccountSession.saveCredentials(app, "ann.lee@example.com", "1001", false, "Ann Lee");
  }

  /** Puts a row in a shopper's bag on the service (storeId 0: shipped). */
  private void seed(String shopperId, long skuId, int quantity, int storeId) throws Exception
  {
    // StyleId is the SKU divided by 100, so SKU 10101 belongs to style 101 and 10202 to style 102.
    JSONObject row = new JSONObject().put("ItemId", service.area(StoreState.class).nextId())
        .put("StyleId", skuId / 100).put("SkuId", skuId).put("Quantity", quantity);
    // A storeId of 0 leaves StoreId out, which the bag shows as shipping; any other value makes
    // the row an in-store pickup.
    if (storeId != 0)
    {
      row.put("StoreId", storeId);
    }
    // Writes straight into the service's state, so the bag screen sees the row only on its next
    // load.
    service.area(StoreState.class).shopper(shopperId).bag.add(row);
  }

  private int quantity(String shopperId, int row) throws Exception
  {
    // Reads the service's copy of the row, so it shows what was saved, not what the screen shows.
    return service.area(StoreState.class).shopper(shopperId).bag.get(row).getInt("Quantity");
  }

  /** The bag as the section menu opens it. */
  private static ShoppingBagView openBag() throws InterruptedException
  {
    // The "source" extra tells the bag how it was opened; "menu" adds nothing.
    return openBag(new Intent().putExtra("source", "menu"));
  }

  /** The bag as a product's "ship to me" opens it with the SKU to add. */
  private static ShoppingBagView openBagAdding(int skuId) throws InterruptedException
  {
    // Opening from "checkout" with a skuId asks the bag to add that SKU on load; the styleId is
    // again the SKU divided by 100.
    return openBag(new Intent().putExtra("source", "checkout").putExtra("skuId", skuId).putExtra("styleId", skuId / 100));
  }

  private static ShoppingBagView openBag(Intent intent) throws InterruptedException
  {
    return bagScreen(intent).get();
  }

  private static ActivityController<ShoppingBagView> bagScreen(Intent intent) throws InterruptedException
  {
    // Callers pass intents without a component, so the bag screen class is set here before
    // building.
    intent.setClass(RuntimeEnvironment.getApplication(), ShoppingBagView.class);
    ActivityController<ShoppingBagView> screen = Robolectric.buildActivity(ShoppingBagView.class, intent).setup();
    // The bag loads off the main thread; the screen is returned only once its loading layout is no
    // longer visible.
    waitFor("the bag loaded", () -> screen.get().loadingLayout.getVisibility() != View.VISIBLE);
    return screen;
  }

  private static String text(View parent, int id)
  {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private static String shown(Activity screen, int id)
  {
    return text(screen.getWindow().getDecorView(), id);
  }

  private static String dialogMessage()
  {
    // Reads the newest alert dialog, so a test must call this before any later dialog replaces it.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private static void pressDialog(int button)
  {
    // Idling after the click lets the dialog's handler and whatever it posts run before the test
    // asserts.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits for a dialog other than the progress one. */
  private static String answerDialog() throws InterruptedException
  {
    // ProgressDialog is itself an AlertDialog, so the newest alert dialog is the progress one
    // until the request answers; this waits for that to change.
    waitFor("the answer showed", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    return dialogMessage();
  }

  /** The row's widgets, with the bag's list laid out. */
  private static ItemViewHolder row(ShoppingBagView bag, int position)
  {
    // A ListView creates its child rows only when it is measured and laid out, so without these
    // calls getChildAt would return null.
    ListView list = bag.getListView();
    list.measure(0, 0);
    list.layout(0, 0, 480, 4000);
    // Each row view's tag holds its ItemViewHolder, which gives direct access to the row's
    // widgets.
    return (ItemViewHolder) list.getChildAt(position).getTag();
  }

  /** Types a quantity into a row's field in edit mode, as the shopper does. */
  private static EditText type(ShoppingBagView bag, int position, String quantity)
  {
    // The quantity field is visible only in edit mode, so callers press the edit button first or
    // this assertion fails.
    EditText field = row(bag, position).quantityEdit;
    assertEquals(View.VISIBLE, field.getVisibility());
    // Clicking before typing matches what a shopper does, so the field takes the new text the way
    // it would on a device.
    field.performClick();
    field.setText(quantity);
    return field;
  }

  @Test
  public void theBagShowsItsRowsTotalsAndItemCount() throws Exception
  {
    signIn();
    seed("1001", 10101, 2, 0);
    seed("1001", 10202, 1, 220);
    ShoppingBagView bag = openBag();

    // Two of SKU 10101 and one of 10202 make the count of 3 in the title.
    assertEquals("3 Items", shown(bag, R.id.shopping_bag_main_title));
    ItemViewHolder first = row(bag, 0);
    assertEquals("Linen Shirt", first.productName.getText().toString());
    assertEquals("Red", first.colorText.getText().toString());
    assertEquals("S", first.sizeText.getText().toString());
    assertEquals("2", first.quantityText.getText().toString());
    // The row price is for the whole quantity: $39.00 for two means $19.50 each.
    assertEquals("$39.00", first.priceText.getText().toString());
    assertEquals("Usually ships within 2 business days", first.shippingText.getText().toString());
    assertEquals("Pickup in Store, Bellevue Square", row(bag, 1).shippingText.getText().toString());
    // $39.00 plus $22.75 for the pickup row gives $61.75, and the order total and the grand total
    // match.
    assertEquals("$61.75", shown(bag, R.id.shopping_bag_order_total_text));
    assertEquals("$61.75", shown(bag, R.id.shopping_bag_total_text));
  }

  @Test
  public void aChangedQuantityIsSavedAndATotalOverTheLimitIsRefused() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    seed("1001", 10201, 1, 0);
    ShoppingBagView bag = openBag();
    // The edit button turns on edit mode and shows each row's quantity field; done saves the
    // changes.
    bag.editButton.performClick();
    type(bag, 0, "3");
    bag.doneButton.performClick();
    // Saving goes to the service, so the test waits for the reload before reading the title.
    waitFor("the bag saved", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("4 Items", shown(bag, R.id.shopping_bag_main_title));
    assertEquals("3", row(bag, 0).quantityText.getText().toString());
    // Three at $19.50 is $58.50; adding $22.75 for the other row gives the $81.25 total, and 3
    // plus 1 gives the 4 items.
    assertEquals("$58.50", row(bag, 0).priceText.getText().toString());
    assertEquals("$81.25", shown(bag, R.id.shopping_bag_total_text));

    bag.editButton.performClick();
    // 97 in the second row would make 3 plus 97, 100 items, which the bag refuses with the limit
    // message.
    type(bag, 1, "97").onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(BagApi.LIMIT_MESSAGE, dialogMessage());
    pressDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals("4 Items", shown(bag, R.id.shopping_bag_main_title));
    // The refused quantity never reaches the service: row 1 is still 1 and the title still counts
    // 4.
    assertEquals(1, quantity("1001", 1));
  }

  @Test
  public void anItemIsRemovedAfterTheConfirmation() throws Exception
  {
    signIn();
    seed("1001", 10101, 2, 0);
    seed("1001", 10201, 1, 0);
    ShoppingBagView bag = openBag();
    bag.editButton.performClick();
    // The remove image shows only in edit mode and asks for confirmation before anything changes.
    row(bag, 0).removeImage.performClick();
    assertEquals("Do you want to delete this item?", dialogMessage());
    pressDialog(AlertDialog.BUTTON_POSITIVE);
    waitFor("the item was removed", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("1 Item", shown(bag, R.id.shopping_bag_main_title));
    // With one item left the adapter still reports 2 entries.
    assertEquals(2, bag.getListView().getAdapter().getCount());
    assertEquals("Striped Tee", row(bag, 0).productName.getText().toString());
    // After the removal the bag is no longer in edit mode, so the remove image is gone.
    assertEquals(View.GONE, row(bag, 0).removeImage.getVisibility());
    // The removal is saved on the service, not just hidden on screen.
    assertEquals(1, service.area(StoreState.class).shopper("1001").bag.size());
  }

  /** The colour or size option of a product, found by its name. */
  private static View option(Activity product, int firstId, String name)
  {
    // Walks consecutive view ids from firstId and stops at the first id with no view, so options
    // must have unbroken ids.
    for (int id = firstId; product.findViewById(id) != null; id++)
    {
      View view = product.findViewById(id);
      // A view tagged with a StyleColor is matched by the colour's name; any other option is a
      // TextView matched by its text.
      Object label = view.getTag() instanceof StyleColor ? ((StyleColor) view.getTag()).getName() : ((TextView) view).getText();
      if (name.equals(label.toString()))
      {
        return view;
      }
    }
    // Reaching the end of the ids without a match fails the test.
    throw new AssertionError("no option " + name);
  }

  private static ItemDetailsView openFirstItem(ShoppingBagView bag) throws InterruptedException
  {
    // Lays the list out so row 0 exists before it is clicked.
    row(bag, 0);
    bag.getListView().performItemClick(bag.getListView().getChildAt(0), 0, 0);
    ItemDetailsView item = next(bag, ItemDetailsView.class);
    // The item screen loads its details in the background and hides its loading layout when done.
    waitFor("the item loaded", () -> item.loadingLayout.getVisibility() == View.GONE);
    return item;
  }

  /**
   * The item details show the colour and size in the bag but offer no choice of them; the search key there takes the
   * shown item number on to the product, whose colour and size options add the other SKU to the bag.
   */
  @Test
  public void anItemOpenedFromTheBagGoesOnToItsProductForAnotherColourAndSize() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    ItemDetailsView item = openFirstItem(openBag());
    assertEquals("Red", item.colorValueText.getText().toString());
    assertEquals("S", item.sizeValueText.getText().toString());
    // Shows 101, the style of SKU 10101 (10101 divided by 100), which the search below uses as its
    // query.
    assertEquals("101", item.itemNumberText.getText().toString());
    item.shareButton.performClick();
    item.shareDialog.findViewById(R.id.twitter_btn).performClick();
    // The share text holds a path ending in the style number, 101.
    assertTrue(shadowOf(item).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("/s/Alder%20Row/101"));

    // The hardware search key on the item screen opens the search screen.
    item.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
    SearchView search = next(item, SearchView.class);
    TextView query = search.findViewById(R.id.search_search_bar);
    query.setText(item.itemNumberText.getText());
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    ProductDetailsView product = next(search, ProductDetailsView.class);
    // The options are built only after the product loads, so the test waits until a view with id
    // 3000 exists.
    waitFor("the product loaded", () -> product.findViewById(3000) != null);
    // Picks colour Navy from the views starting at id 2000 and size M from those starting at 3000.
    option(product, 2000, "Navy").performClick();
    option(product, 3000, "M").performClick();
    product.findViewById(R.id.productdetails_btn_buy).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.productdetails_btn_ship).performClick();
    // The buy dialog's ship button opens the bag with the chosen SKU, which becomes the second
    // row.
    ShoppingBagView changed = next(product, ShoppingBagView.class);
    waitFor("the bag loaded", () -> changed.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("Navy", row(changed, 1).colorText.getText().toString());
    assertEquals("M", row(changed, 1).sizeText.getText().toString());
  }

  /** The stores a store list shows, with their distances. */
  private static List<String> stores(StoreView stores) throws InterruptedException
  {
    // The store list loads in the background and hides its progress layout when done.
    waitFor("the stores loaded", () -> stores.progressLayout.getVisibility() == View.GONE);
    LinearLayout rows = stores.findViewById(R.id.storelistlayout);
    List<String> shown = new ArrayList<String>();
    for (int i = 0; i < rows.getChildCount(); i++)
    {
      // Each entry joins the store's name and distance with a space, as in "Bellevue Square 7
      // miles".
      shown.add(text(rows.getChildAt(i), R.id.storeName) + " " + text(rows.getChildAt(i), R.id.Distance));
    }
    return shown;
  }

  @Test
  public void storesCarryingTheItemAreFoundByZipAndByLocationAndTheBagShowsThePickUp() throws Exception
  {
    // No signIn here, so the bag belongs to a guest; SKU 10101 is added on load.
    ItemDetailsView item = openFirstItem(openBagAdding(10101));
    item.buyButton.performClick();
    item.buyDialog.findViewById(R.id.productdetails_btn_pick).performClick();
    InstoreView instore = next(item, InstoreView.class);
    ((TextView) instore.findViewById(R.id.instore_zip)).setText("98101");
    instore.findViewById(R.id.instore_search_btn).performClick();
    StoreView byZip = next(instore, StoreView.class);
    // Stores for a zip are listed nearest first, and a distance under one mile shows as "<1".
    assertEquals(Arrays.asList("Downtown Seattle <1 miles", "Bellevue Square 7 miles"), stores(byZip));

    Location portland = new Location(LocationManager.NETWORK_PROVIDER);
    portland.setLatitude(45.52);
    portland.setLongitude(-122.68);
    // Giving the location manager a last known location lets the near-me search find one.
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, portland);
    byZip.findViewById(R.id.NearMe_Btn).performClick();
    // The near-me button raises a dialog; with a last known location set, its negative button
    // still leads on to a new store list.
    pressDialog(AlertDialog.BUTTON_NEGATIVE);
    StoreView nearMe = next(byZip, StoreView.class);
    assertEquals(Arrays.asList("Pioneer Place <1 miles"), stores(nearMe));
    ((LinearLayout) nearMe.findViewById(R.id.storelistlayout)).getChildAt(0).findViewById(R.id.pickUpinStore).performClick();
    ShoppingBagView pickUp = next(nearMe, ShoppingBagView.class);
    waitFor("the bag loaded", () -> pickUp.loadingLayout.getVisibility() != View.VISIBLE);
    // The pickup adds a second row for the same SKU, this one held for the chosen store.
    assertEquals("Pickup in Store, Pioneer Place", row(pickUp, 1).shippingText.getText().toString());
    // The row added from the checkout intent and the pickup row make 2 items.
    assertEquals("2 Items", shown(pickUp, R.id.shopping_bag_main_title));
    offerCheckoutOptions(pickUp);
    pickUp.checkoutOptionsDialog.findViewById(R.id.guestButton).performClick();
    // The checkout is started for a result, and the extra marks it as coming from the in-store
    // flow.
    assertEquals("InStore", shadowOf(pickUp).getNextStartedActivityForResult().intent.getStringExtra("from"));
  }

  /** The order summary once it shows, with its first item's name. */
  private static String summaryItem(OrderSummaryView summary) throws InterruptedException
  {
    // The order summary loads in the background and shows its summary layout when done.
    waitFor("the order summary loaded", () -> summary.findViewById(R.id.summarylayout).getVisibility() == View.VISIBLE);
    return text(summary.findViewById(R.id.itemsLayout), R.id.orderitemname);
  }

  private static OrderSummaryView checkOut(ShoppingBagView bag) throws InterruptedException
  {
    bag.checkoutButton.performClick();
    // Peeking waits for the checkout screen to start without consuming its intent, which next then
    // reads.
    waitFor("checkout went on", () -> shadowOf(bag).peekNextStartedActivityForResult() != null);
    return next(bag, OrderSummaryView.class);
  }

  @Test
  public void signedInCheckoutGoesOnToTheOrderSummary() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    // A signed-in shopper with a bag goes straight from checkout to the order summary with no
    // options dialog.
    assertEquals("Linen Shirt", summaryItem(checkOut(openBag())));
  }

  @Test
  public void aShopperWithoutASavedAddressEntersOneBeforeTheSummary() throws Exception
  {
    AccountSession.saveCredentials(app, "sam.ortiz@example.com", "1002", false, "Sam Ortiz");
    seed("1002", 10101, 1, 0);
    ShoppingBagView bag = openBag();
    bag.checkoutButton.performClick();
    waitFor("checkout went on", () -> shadowOf(bag).peekNextStartedActivityForResult() != null);
    // Shopper 1002 is sent to the guest checkout screen instead of the order summary.
    next(bag, GuestCheckOutView.class);
  }

  private static void offerCheckoutOptions(ShoppingBagView bag) throws InterruptedException
  {
    bag.checkoutButton.performClick();
    waitFor("the options showed", () -> bag.checkoutOptionsDialog != null && bag.checkoutOptionsDialog.isShowing());
  }

  @Test
  public void aGuestIsOfferedSignInOrGuestCheckout() throws Exception
  {
    // A guest bag offers its checkout choices in a dialog, not by opening a screen directly.
    ShoppingBagView bag = openBagAdding(10101);
    offerCheckoutOptions(bag);
    assertEquals("Sign In", text(bag.checkoutOptionsDialog.getWindow().getDecorView(), R.id.signinButton));
    bag.checkoutOptionsDialog.findViewById(R.id.guestButton).performClick();
    next(bag, GuestCheckOutView.class);
    // Choosing guest checkout closes the options dialog as well as opening the next screen.
    assertFalse(bag.checkoutOptionsDialog.isShowing());
  }

  @Test
  public void aGuestWhoSignsInAtCheckoutTakesTheBagOnToTheOrderSummary() throws Exception
  {
    // Shopper 1001 already has SKU 10201 before the guest's bag gets 10101.
    seed("1001", 10201, 1, 0);
    ShoppingBagView bag = openBagAdding(10101);
    // The bag is cached in AppSession once the screen loads it, so the guest's shopper id can be
    // read here.
    String guest = AppSession.getInstance().getShoppingBag().getShopperId();
    offerCheckoutOptions(bag);
    // Signing in from the options dialog goes to the login screen, which continues on to the
    // summary.
    bag.checkoutOptionsDialog.findViewById(R.id.signinButton).performClick();
    LoginView login = next(bag, LoginView.class);
    ((TextView) login.findViewById(R.id.edit_email_edt)).setText("ann.lee@example.com");
    ((TextView) login.findViewById(R.id.edit_password_edt)).setText("Shopper1");
    login.findViewById(R.id.sign_in_btn).performClick();
    waitFor("signed in", () -> shadowOf(login).peekNextStartedActivity() != null);
    OrderSummaryView summary = next(login, OrderSummaryView.class);
    // After sign-in the summary shows the shopper's own item first and the guest's item second.
    assertEquals("Striped Tee", summaryItem(summary));
    assertEquals("Linen Shirt", text(((LinearLayout) summary.findViewById(R.id.itemsLayout)).getChildAt(1), R.id.orderitemname));
    // The guest's bag on the service is emptied once its item has moved to the shopper.
    assertTrue(service.area(StoreState.class).shopper(guest).bag.isEmpty());
  }

  @Test
  public void anUnknownPromotionCodeShowsTheServiceMessageAndAValidOneGivesTheDiscount() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    OrderSummaryView summary = checkOut(openBag());
    summaryItem(summary);
    // The promo layout opens the code field; the done button sends the code to the service.
    summary.findViewById(R.id.enter_promolayout).performClick();
    ((TextView) summary.findViewById(R.id.et_Promo)).setText("BOGUS");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    assertEquals("The promotion code BOGUS is not valid.", answerDialog());
    pressDialog(AlertDialog.BUTTON_POSITIVE);

    summary.findViewById(R.id.enter_promolayout).performClick();
    ((TextView) summary.findViewById(R.id.et_Promo)).setText("SAVE10");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    waitFor("the discount showed", () -> summary.findViewById(R.id.promocode).getVisibility() == View.VISIBLE);
    // SAVE10 takes $1.95 off the single $19.50 item, which is 10 percent.
    assertEquals("-$1.95", shown(summary, R.id.promocode));
  }

  @Test
  public void quantitiesTakeDigitsOnlyCancelDiscardsAnEditAndAClearedQuantityRemovesTheItem() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    ShoppingBagView bag = openBag();
    bag.editButton.performClick();
    EditText field = type(bag, 0, "4");
    // A letter appended to the quantity is rejected, so the field keeps "4".
    field.append("x");
    assertEquals("4", field.getText().toString());
    // Pressing edit again cancels edit mode, dropping the typed 4: the field hides and the service
    // still has 1.
    bag.editButton.performClick();
    assertEquals(View.GONE, row(bag, 0).quantityEdit.getVisibility());
    assertEquals(1, quantity("1001", 0));

    bag.editButton.performClick();
    // A cleared quantity is saved as a removal, which empties this one-item bag.
    type(bag, 0, "");
    bag.doneButton.performClick();
    waitFor("the bag saved", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals(View.VISIBLE, bag.emptyMessageLayout.getVisibility());
    assertTrue(service.area(StoreState.class).shopper("1001").bag.isEmpty());
  }

  @Test
  public void anItemThatWouldPassTheLimitIsNotAddedAndTheLimitShows() throws Exception
  {
    signIn();
    // Already 99 items, so adding one more would make 100, which is refused.
    seed("1001", 10101, 99, 0);
    ShoppingBagView bag = openBagAdding(10201);
    assertEquals(BagApi.LIMIT_MESSAGE, dialogMessage());
    assertEquals("99 Items", shown(bag, R.id.shopping_bag_main_title));
    assertEquals(1, service.area(StoreState.class).shopper("1001").bag.size());
  }

  @Test
  public void checkoutWaitsWhileAnItemIsNoLongerAvailable() throws Exception
  {
    signIn();
    seed("1001", 10101, 1, 0);
    seed("1001", 10201, 1, 0);
    // Marks SKU 10101 unavailable on the service, so only the first row's item fails the checkout
    // check.
    service.area(StoreState.class).styleAndSku(10101)[1].put("Available", false);
    ShoppingBagView bag = openBag();
    bag.checkoutButton.performClick();
    waitFor("checkout answered", () -> bag.loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("This item is no longer available. Please remove it from your bag.\n",
        row(bag, 0).shippingText.getText().toString());
    assertEquals("Usually ships within 2 business days", row(bag, 1).shippingText.getText().toString());
    // Nothing was started, so checkout stops at the bag while an unavailable item remains.
    assertNull(shadowOf(bag).peekNextStartedActivityForResult());
    // The checkout button is enabled again so the shopper can retry after removing the item.
    assertTrue(bag.checkoutButton.isEnabled());
  }

  @Test
  public void aGuestsBagOutlivesARotationAndASignOutDropsTheShoppersBag() throws Exception
  {
    openBagAdding(10101);
    // A second bag screen opened from the menu shows the guest's bag from the service.
    ActivityController<ShoppingBagView> screen = Robolectric.buildActivity(ShoppingBagView.class,
        new Intent(app, ShoppingBagView.class).putExtra("source", "menu")).setup();
    // Recreating the screen, as a rotation does, must keep the guest's item.
    screen.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("1 Item", shown(screen.get(), R.id.shopping_bag_main_title));

    signIn();
    seed("1001", 10201, 2, 0);
    ShoppingBagView bag = openBag();
    assertEquals("2 Items", shown(bag, R.id.shopping_bag_main_title));
    // Pressing the login button while signed in signs out, and the bag then shows as empty and
    // cannot be checked out.
    bag.findViewById(R.id.shopping_bag_login_btn).performClick();
    assertTrue(AccountSession.isLoggedOut());
    assertEquals("Shopping Bag", shown(bag, R.id.shopping_bag_main_title));
    assertEquals(View.VISIBLE, bag.emptyMessageLayout.getVisibility());
    assertFalse(bag.checkoutButton.isEnabled());
  }

  @Test
  public void theBagOpensForTheShopperSignedInNowNotTheOneBefore() throws Exception
  {
    // Saved preferences name shopper 1002 as signed in, while the credentials saved below are for
    // 1001; the bag must follow the credentials.
    app.getSharedPreferences("states", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true)
        .putString("shopperId", "1002").commit();
    seed("1002", 10201, 1, 0);
    signIn();
    seed("1001", 10101, 2, 0);
    // Only create runs at first, so the load it starts is awaited before start and resume.
    ActivityController<ShoppingBagView> screen = Robolectric.buildActivity(ShoppingBagView.class,
        new Intent(app, ShoppingBagView.class).putExtra("source", "menu")).create();
    waitFor("the bag loaded", () -> screen.get().loadingLayout.getVisibility() != View.VISIBLE);
    assertEquals("2 Items", shown(screen.get(), R.id.shopping_bag_main_title));
    // Resuming after a finished load must not start another, so the loading layout stays hidden.
    screen.start().resume();
    assertNotEquals(View.VISIBLE, screen.get().loadingLayout.getVisibility());
  }

  @Test
  public void aBagScreenRecreatedAfterASignOutKeepsTheGuestsBag() throws Exception
  {
    signIn();
    seed("1001", 10201, 2, 0);
    ActivityController<ShoppingBagView> first = bagScreen(new Intent().putExtra("source", "menu"));
    Bundle saved = new Bundle();
    // Saves the first screen's state while shopper 1001 is signed in and the bag shows that
    // shopper's 2 items.
    first.pause().saveInstanceState(saved).stop();
    // Meanwhile the shopper signs out on another bag screen and, as a guest, adds an item.
    ActivityController<ShoppingBagView> other = bagScreen(new Intent().putExtra("source", "menu"));
    // The sign-out happens on another screen, so the saved state of the first still reflects the
    // signed-in shopper.
    other.get().findViewById(R.id.shopping_bag_login_btn).performClick();
    other.pause();
    // Opening the bag from checkout with SKU 10101 adds it to the guest's bag.
    bagScreen(new Intent().putExtra("source", "checkout").putExtra("skuId", 10101).putExtra("styleId", 101)).pause();
    // Restoring from the saved bundle must show the guest's current single item, not the bag saved
    // before the sign-out.
    ShoppingBagView restored = Robolectric.buildActivity(ShoppingBagView.class, first.getIntent()).setup(saved).get();
    assertEquals("1 Item", shown(restored, R.id.shopping_bag_main_title));
  }

  @Test
  public void aProductAddedAfterTheSignOutAlarmGoesToAGuestsBag() throws Exception
  {
    signIn();
    // Opens and pauses a bag screen while signed in, so that screen is still around when the
    // credentials go.
    bagScreen(new Intent().putExtra("source", "menu")).pause();
    // Clears the credentials directly, without the bag's sign-out button.
    AccountSession.clearCredentials(app);
    assertEquals("1 Item", shown(openBagAdding(10101), R.id.shopping_bag_main_title));
  }

  @Test
  public void aStoreSearchTellsOfNoLocationOfAShortZipAndOfNoStoresNear() throws Exception
  {
    // Opens the store search directly; here the SKU is passed as a string extra, and "from" is
    // "bag".
    InstoreView instore = Robolectric.buildActivity(InstoreView.class, new Intent(app, InstoreView.class)
        .putExtra("skuId", "10101").putExtra("styleId", 101).putExtra("from", "bag")).setup().get();
    instore.nearMeButton.performClick();
    // With no last known location set, the negative button leads to the message asking to enable
    // location services, and the near-me button is enabled again.
    pressDialog(AlertDialog.BUTTON_NEGATIVE);
    assertEquals("Please enable location services from your Android Settings->Location and Security", dialogMessage());
    assertTrue(instore.nearMeButton.isEnabled());
    EditText zip = instore.findViewById(R.id.instore_zip);
    // A 4-digit zip leaves the search button disabled, and searching from the keyboard shows the
    // 5-digit message instead.
    zip.setText("9950");
    assertFalse(instore.searchButton.isEnabled());
    zip.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals("Please enter 5-Digit Zip code", dialogMessage());
    // Appending one digit makes the zip 5 digits, so the search is accepted.
    zip.append("1");
    instore.searchButton.performClick();
    StoreView far = next(instore, StoreView.class);
    assertTrue(stores(far).isEmpty());
    assertEquals(View.VISIBLE, far.noStoreFoundView.getVisibility());

    // The store list's own zip field and search button start a new list for the other zip.
    far.zipEditText.setText("98004");
    far.searchButton.performClick();
    StoreView near = next(far, StoreView.class);
    // From this zip Bellevue Square is nearest, so the order differs from the list for 98101.
    assertEquals(Arrays.asList("Bellevue Square <1 miles", "Downtown Seattle 7 miles"), stores(near));
  }

  @Test
  public void anEmployeeDiscountNeedsTheEmployeesOwnNumberAndReplacesTheAppliedCode() throws Exception
  {
    AccountSession.saveCredentials(app, "sam.ortiz@example.com", "1002", false, "Sam Ortiz");
    seed("1002", 10101, 1, 0);
    openBag();
    // The handler has nothing to handle; the requests run on the test thread through run and their
    // outcome is read from AppSession.
    TaggedHandler ignored = new TaggedHandler()
    {
    };
    // Applies SAVE10 first so the employee discount has a code to replace; openBag above loaded
    // shopper 1002's bag into AppSession for the requests to use.
    new PromoRequest("SAVE10", ignored, app).run();
    // What the order summary asks when the code "employee" is typed, before it opens the tiers.
    new PromoRequest("employee", ignored, app).run();
    // The promotion screen lists the employee tiers, the first being 20 percent with code STAFF20.
    PromotionView promotion = Robolectric.buildActivity(PromotionView.class).setup().get();
    assertEquals("20% (STAFF20)", shown(promotion, R.id.first_tier_txt));
    // Choosing a tier shows the employee number field.
    promotion.findViewById(R.id.firsttierLayout).performClick();
    EditText number = promotion.findViewById(R.id.et_Empno);
    number.setText("12345");
    promotion.doneButton.performClick();
    assertEquals("The employee number does not match our records.", answerDialog());
    pressDialog(AlertDialog.BUTTON_POSITIVE);

    // The number 70001 matches shopper 1002's records, so the discount applies and the screen
    // finishes with RESULT_OK.
    number.setText("70001");
    promotion.doneButton.performClick();
    // The request runs in the background, so the test waits until the screen is finishing.
    waitFor("the discount applied", promotion::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(promotion).getResultCode());
    assertEquals("STAFF20", AppSession.getInstance().getShoppingBag().getPromoCode());
    // STAFF20 replaced SAVE10, and 20 percent off $19.50 leaves the $15.60 total.
    assertEquals("$15.60", AppSession.getInstance().getShoppingBag().getTotal());
  }
}
