/*
 * Drives ProductDetailsView, and the bag, zoom, review, login and gift card screens it starts,
 * under Robolectric against the StoreService whose data each test edits before opening a screen.
 * Every test starts signed out with no shopping bag in the app-wide session. open() builds the
 * screen and pumps the main looper until the style has loaded. Tests then tap views by id, with
 * colour views at ids from 2000 and size views from 3000, and check the next started intent, the
 * latest dialog, or the shopper data kept by the service. buyAndShip hands its bag intent to
 * bagRows, which opens the bag and reads its rows.
 */
package com.dorsano.android.views.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;
import com.dorsano.android.views.bag.ShoppingBagView;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;
import com.dorsano.standin.StyleApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import unnamed.AppSession;
import unnamed.StyleColor;

/** The product's jobs: details, options, images, reviews, bag, wish list, sharing and the gift card. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsViewTest
{
  /**
   * The service the screens load from; tests change its StoreState and StyleApi areas before
   * opening a screen so the screen shows the change.
   */
  private StoreService service;

  @Before
  public void signedOut()
  {
    // Each test works on the service instance returned here, so every later area(...) call edits
    // the data this test's screens read.
    service = StandIn.start();
    // Clearing stored credentials and the session's bag means no test begins with a shopper or bag
    // left in the app-wide session; the sign-in test needs the signed-out state.
    AccountSession.clearCredentials(RuntimeEnvironment.getApplication());
    AppSession.getInstance().setShoppingBag(null);
  }

  /**
   * Polls up to 250 rounds, each sleeping 20 ms of real time and advancing the main looper by 20
   * ms, so background loads can finish and their posted results run; that gives about five seconds
   * at most.
   */
  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    // The condition is checked before the first sleep, so one that already holds costs no wait.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
    {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    // Checking once more after the loop makes a timeout fail with the given description instead of
    // returning quietly.
    assertTrue(what, condition.getAsBoolean());
  }

  /**
   * The intent carries styleId and from as strings, and setup() runs the activity through create,
   * start and resume before the wait.
   */
  private static ProductDetailsView open(String styleId, String from) throws InterruptedException
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsView.class)
        .putExtra("styleId", styleId).putExtra("from", from);
    ProductDetailsView screen = Robolectric.buildActivity(ProductDetailsView.class, intent).setup().get();
    // loadingLayout turning GONE is the sign that the style's data has been bound to the views the
    // tests read.
    waitFor("the style loads", () -> screen.loadingLayout.getVisibility() == View.GONE);
    return screen;
  }

  private static String text(Activity screen, int id)
  {
    // Throws ClassCastException when the id is not a TextView and NullPointerException when the
    // screen has no such view.
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Taps a colour, size or other view of the screen by its id, and lets the screen settle. */
  private static void tap(Activity screen, int id)
  {
    // performClick runs the click handler at once; idling the main looper then runs anything the
    // handler posted, such as a dialog or a view update.
    screen.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Intent next(Activity screen)
  {
    // Each call consumes one started intent, so a second call returns the next one, and null means
    // the tap started nothing.
    return shadowOf(screen).getNextStartedActivity();
  }

  private static String alert()
  {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Null when no alert exists or the latest one has been dismissed, so after the positive button
    // is clicked alert() reports nothing again.
    return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
  }

  /** Buy, then "Ship to Me" in the buy dialog: the intent that opens the bag. */
  private static Intent buyAndShip(ProductDetailsView screen)
  {
    tap(screen, R.id.productdetails_btn_buy);
    // Tests call this only once a colour and size are chosen; otherwise no buy dialog shows and
    // the assert fails.
    Dialog buy = ShadowDialog.getLatestDialog();
    assertTrue(buy.isShowing());
    buy.findViewById(R.id.productdetails_btn_ship).performClick();
    return next(screen);
  }

  /** The rows of an opened bag, as "name colour size price". */
  private static List<String> bagRows(Intent bagIntent) throws InterruptedException
  {
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class, bagIntent).setup().get();
    ListView items = bag.getListView();
    // Waits for more than one adapter entry because the loop below leaves out the last entry, so a
    // bag with one item has a count of 2.
    waitFor("the bag loads", () -> items.getAdapter() != null && items.getAdapter().getCount() > 1);
    List<String> rows = new ArrayList<String>();
    // Stops one short of the count, so the last adapter entry is never read as an item row.
    for (int i = 0; i < items.getAdapter().getCount() - 1; i++)
    {
      // Binds a fresh row with no view to recycle, so each row's text comes only from its own
      // item.
      View row = items.getAdapter().getView(i, null, items);
      rows.add(((TextView) row.findViewById(R.id.shopping_bag_txt_product_name)).getText() + " "
          + ((TextView) row.findViewById(R.id.shopping_bag_txt_color)).getText() + " "
          + ((TextView) row.findViewById(R.id.shopping_bag_txt_size)).getText() + " "
          + ((TextView) row.findViewById(R.id.shopping_bag_txt_price)).getText());
    }
    return rows;
  }

  private static void swipeLeft(View view)
  {
    // A right-to-left drag from x=300 to x=100 at y=100 over 40 ms, dispatched straight to the
    // view rather than through the window.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 100, 0));
  }

  private JSONArray wishList()
  {
    // Parses shopper 1001's stored wish list afresh on each call, so a poll sees adds made since
    // the last read; 1001 is the shopper id saved in the refusal test.
    return new JSONArray(service.area(StoreState.class).shopper("1001").wishList);
  }

  @Test
  public void aProductShowsItsNameBrandPriceColoursAndSizes() throws Exception
  {
    // Gives the second colour an explicit Rgb triple so the swatch check below can prove the
    // background colour is built from it.
    service.area(StoreState.class).styles().get(101).getJSONArray("Colors").getJSONObject(1)
        .put("Rgb", new JSONArray("[13,35,126]"));
    ProductDetailsView screen = open("101", "shop");

    assertEquals("Alder Row", text(screen, R.id.productdetails_txt_name));
    assertEquals("Linen Shirt", text(screen, R.id.productdetails_txt_title));
    assertEquals("$19.50", text(screen, R.id.productdetails_txt_price));
    // The sale line is a ViewGroup whose first child holds the original price.
    TextView was = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.productdetails_txt_priceOff)).getChildAt(0);
    assertEquals("$29.50", was.getText().toString());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.productdetails_txt_priceOff).getVisibility());
    assertEquals("23 Reviews", text(screen, R.id.productdetails_txt_reviewCount).trim());
    assertEquals("Red", ((StyleColor) screen.findViewById(2000).getTag()).getName());
    assertEquals("Navy", ((StyleColor) screen.findViewById(2001).getTag()).getName());
    // The style has only two colours, so no third colour view exists.
    assertNull(screen.findViewById(2002));
    // The swatch is the first child of the colour view's productdetails_layout_color container.
    View navy = ((ViewGroup) screen.findViewById(2001).findViewById(R.id.productdetails_layout_color)).getChildAt(0);
    assertEquals(Color.rgb(13, 35, 126), ((ColorDrawable) navy.getBackground()).getColor());
    assertEquals(Arrays.asList("S", "M", "L"),
        Arrays.asList(text(screen, 3000), text(screen, 3001), text(screen, 3002)));
    // Related styles arrive after the main load, so they need their own wait.
    waitFor("the related styles show", () -> screen.relatedProductsLayout.getVisibility() == View.VISIBLE);
    assertEquals("Striped Tee", text(screen, R.id.productdetails_alt_txt_name));

    // Changing the title after one screen has loaded and opening a second screen shows that each
    // open reads the style from the service again.
    service.area(StoreState.class).style(101).put("Title", "Linen Shirt by Alder Row");
    assertEquals("Linen Shirt by Alder Row", text(open("101", "shop"), R.id.productdetails_txt_title));
  }

  @Test
  public void aColourAndASizeSelectTheSkuAndAMissingCombinationIsRefused() throws Exception
  {
    ProductDetailsView screen = open("101", "shop");
    // With no colour or size chosen, buy shows no dialog and starts nothing.
    tap(screen, R.id.productdetails_btn_buy);
    assertNull("nothing is chosen yet", ShadowDialog.getLatestDialog());
    assertNull(next(screen));

    // Choosing a colour retags each size view as available or unavailable for that colour.
    tap(screen, 2001);
    assertEquals("available", screen.findViewById(3001).getTag());
    assertEquals("Navy L is out of stock", "unavailable", screen.findViewById(3002).getTag());
    // Picking the unavailable size anyway shows the colour's hide overlay rather than blocking the
    // tap.
    tap(screen, 3002);
    assertEquals("Navy is marked out for L", View.VISIBLE,
        screen.findViewById(2001).findViewById(R.id.productdetails_txt_colorHide).getVisibility());
    tap(screen, R.id.productdetails_btn_buy);
    assertEquals("Please select a new color or size", alert());
    assertNull(next(screen));

    // Dismisses the refusal before a valid size is picked.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    tap(screen, 3001);
    assertEquals("M", text(screen, R.id.productdetails_txt_sizeName));
    assertEquals("$19.50", text(screen, R.id.productdetails_txt_price));
    // The bag intent carries the resolved skuId and a numeric styleId, although the screen was
    // opened with a string id.
    Intent bag = buyAndShip(screen);
    assertEquals(10105, bag.getIntExtra("skuId", 0));
    assertEquals(101, bag.getIntExtra("styleId", 0));
  }

  @Test
  public void aSizeGroupWithoutASaleShowsItsPriceWithoutTheSaleLine() throws Exception
  {
    JSONObject style = service.area(StoreState.class).style(101);
    // Two size groups; only the first carries an original price and percentage off, so only it has
    // a sale line.
    style.put("SizeGroups", new JSONArray().put(new JSONObject().put("DisplayName", "Regular")
        .put("CurrentPrice", "19.50").put("OriginalPrice", "29.50").put("PercentageOff", "34"))
        .put(new JSONObject().put("DisplayName", "Tall").put("CurrentPrice", "24.00")));
    JSONArray skus = style.getJSONArray("Skus");
    for (int i = 0; i < skus.length(); i++)
    {
      // The first three skus fall in the first group and the rest in the second.
      skus.getJSONObject(i).put("SizeGroup", i < 3 ? "Regular" : "Tall");
    }
    ProductDetailsView screen = open("101", "shop");
    View saleLine = screen.findViewById(R.id.productdetails_txt_priceOff);
    assertEquals(View.VISIBLE, saleLine.getVisibility());
    // Tapping view 1001 switches to the group without a sale, which sets its price and hides the
    // sale line.
    tap(screen, 1001);
    assertEquals("$24.00", text(screen, R.id.productdetails_txt_price));
    assertEquals(View.GONE, saleLine.getVisibility());
  }

  @Test
  public void theImageShownOpensInTheZoomScreen() throws Exception
  {
    ProductDetailsView screen = open("101", "shop");
    // Choosing a colour first makes the flipper show that colour's images.
    tap(screen, 2001);
    ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.prodImageFlipper);
    // One left swipe moves the flipper on by one image, to index 1.
    swipeLeft(flipper.getCurrentView());
    assertEquals(1, screen.currentImageIndex);

    flipper.getCurrentView().performClick();
    Intent zoom = next(screen);
    assertEquals(PinchZoomView.class.getName(), zoom.getComponent().getClassName());
    List<String> images = zoom.getStringArrayListExtra("imageList");
    // The zoom list starts with the chosen colour's large image, and the position passed is the
    // image on screen, not the first.
    assertTrue(images.get(0), images.get(0).endsWith("/101/navy/large.png"));
    assertEquals("the image on screen", 1, zoom.getIntExtra("imagePosition", -1));

    PinchZoomView zoomView = Robolectric.buildActivity(PinchZoomView.class, zoom).setup().get();
    // The zoom screen counts from 1, so position 1 shows as 2 of 4.
    assertEquals("2 of 4", text(zoomView, R.id.pinchzoom_txt_position));
    swipeLeft(zoomView.findViewById(R.id.pinchzoom_img_image));
    assertEquals("3 of 4", text(zoomView, R.id.pinchzoom_txt_position));
    // Once zoomed in, a swipe pans the image instead of turning the page, so the position stays
    // the same.
    tap(zoomView, R.id.pinchzoom_btn_zoomIn);
    swipeLeft(zoomView.findViewById(R.id.pinchzoom_img_image));
    assertEquals("a zoomed image stays", "3 of 4", text(zoomView, R.id.pinchzoom_txt_position));
  }

  @Test
  public void reviewsListWithTheirRatingsAndTheNextPageFollows() throws Exception
  {
    // Twenty more reviews make three pages; the second review has no title.
    JSONArray all = service.area(StyleApi.class).reviews;
    // Appends twenty copies of the first review; together with the 23 reported earlier this makes
    // 43, which is three pages of 20.
    for (int i = 0; i < 20; i++)
    {
      all.put(new JSONObject(all.getJSONObject(0).toString()));
    }
    all.getJSONObject(1).remove("Title");
    ProductDetailsView screen = open("101", "shop");
    tap(screen, R.id.productdetails_layout_review);
    ProductReviewView reviews = Robolectric.buildActivity(ProductReviewView.class, next(screen)).setup().get();
    // reviews becomes non-null once the first page has arrived.
    waitFor("the first page", () -> reviews.reviews != null);

    assertEquals("43 Reviews", text(reviews, R.id.review_txt_noofreviews));
    ListView list = reviews.getListView();
    // The first page holds 20 rows.
    assertEquals(20, list.getAdapter().getCount());
    View first = list.getChildAt(0);
    assertEquals("Great fit", ((TextView) first.findViewById(R.id.reviewlist_txt_title)).getText().toString());
    assertEquals("1/1/25", ((TextView) first.findViewById(R.id.reviewlist_txt_date)).getText().toString());
    ImageView stars = (ImageView) first.findViewById(R.id.reviewlist_img_rating);
    assertEquals(R.drawable.rating_review5, shadowOf(stars.getDrawable()).getCreatedFromResId());
    // A review without a title hides its title view.
    View untitled = list.getAdapter().getView(1, null, list);
    assertEquals(View.GONE, untitled.findViewById(R.id.reviewlist_txt_title).getVisibility());
    // Recycling that hidden-title view for a review with a title must make the title VISIBLE
    // again, so a recycled row keeps no stale visibility.
    View reused = list.getAdapter().getView(0, untitled, list);
    assertEquals(View.VISIBLE, reused.findViewById(R.id.reviewlist_txt_title).getVisibility());

    // Scrolls a screen height at a time, at most ten times, until row 19, the last of the page, is
    // on screen; showing it asks for the next page.
    for (int i = 0; i < 10 && list.getLastVisiblePosition() < 19; i++)
    {
      list.scrollListBy(list.getHeight());
    }
    // The last row bound again before the second page comes asks for no further page.
    list.getAdapter().getView(19, null, list);
    // The second page brings the count to 40 and the page counter to 2.
    waitFor("the second page", () -> list.getAdapter().getCount() == 40);
    assertEquals(2, reviews.page);
  }

  @Test
  public void addToBagPutsTheItemInTheBag() throws Exception
  {
    ProductDetailsView screen = open("101", "shop");
    tap(screen, 2000);
    tap(screen, 3001);

    // The first colour with the middle size goes into the bag as one row.
    assertEquals(Arrays.asList("Linen Shirt Red M $19.50"), bagRows(buyAndShip(screen)));
  }

  @Test
  public void aSignedOutShopperSignsInFirstAndTheItemGoesOnTheWishList() throws Exception
  {
    ProductDetailsView screen = open("101", "shop");
    tap(screen, 2000);
    tap(screen, 3000);
    // A signed-out wish-list tap starts LoginView for a result instead of adding.
    tap(screen, R.id.productdetails_btn_wishlist);

    // peek leaves the request in place, and its intent is needed later to deliver the result.
    Intent login = shadowOf(screen).peekNextStartedActivityForResult().intent;
    assertEquals(LoginView.class.getName(), login.getComponent().getClassName());
    // Nothing is added before sign-in.
    assertEquals(0, wishList().length());
    LoginView loginView = Robolectric.buildActivity(LoginView.class, login).setup().get();
    ((EditText) loginView.findViewById(R.id.edit_email_edt)).setText("ann.lee@example.com");
    ((EditText) loginView.findViewById(R.id.edit_password_edt)).setText("Shopper1");
    tap(loginView, R.id.sign_in_btn);
    // LoginView finishes itself once sign-in succeeds.
    waitFor("signed in", loginView::isFinishing);
    // Hands LoginView's result code back to the details screen with no data, as the return from
    // login would; this resumes the pending add.
    shadowOf(screen).receiveResult(login, shadowOf(loginView).getResultCode(), null);

    // The add is done when the wish-list button is back and the adding progress is hidden.
    waitFor("the item is on the wish list", () -> screen.wishlistButton.getVisibility() == View.VISIBLE
        && screen.addingProgressLayout.getVisibility() == View.GONE);
    JSONArray wishList = wishList();
    assertEquals(1, wishList.length());
    // The stored sku is the one for the colour and size chosen before sign-in.
    assertEquals(10101, wishList.getJSONObject(0).getInt("SkuId"));
    assertNull(alert());
  }

  @Test
  public void aRefusedWishListAddIsToldOnceAndTheNextAddGoesThrough() throws Exception
  {
    // Signs in as shopper 1001 directly, so the add goes to the service at once and wishList()
    // reads this shopper.
    AccountSession.saveCredentials(RuntimeEnvironment.getApplication(), "ann.lee@example.com", "1001", false, "token");
    ProductDetailsView screen = open("101", "shop");
    JSONArray skus = service.area(StoreState.class).styles().get(101).getJSONArray("Skus");
    // The sku is removed from the service only after the screen has loaded, so the screen still
    // offers the combination and the service refuses the add.
    skus.remove(0);
    tap(screen, 2000);
    tap(screen, 3000);
    tap(screen, R.id.productdetails_btn_wishlist);
    waitFor("the refusal", () -> alert() != null);
    assertEquals("The item could not be found.", alert());
    // Dismisses the refusal so that a later alert() reads only a new dialog.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    // Another size maps to a sku the service still has, so this add succeeds.
    tap(screen, 3001);
    tap(screen, R.id.productdetails_btn_wishlist);
    waitFor("the item is on the wish list",
        () -> wishList().length() == 1 && screen.wishlistButton.getVisibility() == View.VISIBLE);
    // The earlier refusal is not shown a second time.
    assertNull("no old refusal", alert());
  }

  @Test
  public void shareByEmailAndTwitterCarryTheNameAndLink() throws Exception
  {
    ProductDetailsView screen = open("101", "shop");
    // The expected link holds the brand name percent-escaped, followed by the style id.
    String link = "http://shop.example/s/Alder%20Row/101";

    tap(screen, R.id.productdetails_btn_share);
    // The share dialog's twitter button starts a send intent aimed at that app's package.
    ShadowDialog.getLatestDialog().findViewById(R.id.twitter_btn).performClick();
    Intent tweet = next(screen);
    assertEquals(Intent.ACTION_SEND, tweet.getAction());
    assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
    // The text is the link, a blank line, then brand, title and handle.
    assertEquals(link + "\n\nAlder Row Linen Shirt | @Brightmart", tweet.getStringExtra(Intent.EXTRA_TEXT));

    tap(screen, R.id.productdetails_btn_share);
    ShadowDialog.getLatestDialog().findViewById(R.id.email_btn).performClick();
    // Email goes through a chooser that wraps the send intent, which also carries the product
    // picture as a stream.
    Intent chooser = next(screen);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(link + "\n\nAlder Row"));
    assertNotNull("the picture", (Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void aGiftCardTakesAmountRecipientAndMessageAndRefusesAMissingAddress() throws Exception
  {
    // Style 131 is a gift card: no colour drawer, a gift card disclaimer and no sale line.
    ProductDetailsView screen = open("131", "shop");
    assertEquals(View.GONE, screen.colorDrawer.getVisibility());
    assertEquals(screen.getString(R.string.productdetails_giftcard_disclaimer_virtual),
        text(screen, R.id.productdetails_txt_giftcardDisclaimer));
    assertEquals("no sale line", View.GONE, screen.findViewById(R.id.productdetails_txt_priceOff).getVisibility());
    tap(screen, 3001);
    assertEquals("$50.00", text(screen, R.id.productdetails_txt_price));
    // For a gift card, buy starts GiftCardView directly with the chosen sku, with no buy dialog.
    tap(screen, R.id.productdetails_btn_buy);
    Intent giftIntent = next(screen);
    assertEquals(13102, giftIntent.getIntExtra("skuId", 0));
    GiftCardView gift = Robolectric.buildActivity(GiftCardView.class, giftIntent).setup().get();

    // An empty form is refused first for the missing recipient address.
    tap(gift, R.id.gift_card_done_btn);
    assertEquals("Please enter the recipient's e-mail address.", alert());
    ((EditText) gift.findViewById(R.id.gift_card_email_edit_txt)).setText("kim@example.com");
    ((EditText) gift.findViewById(R.id.gift_card_confirm_email_edit_txt)).setText("tim@example.com");
    // Addresses that differ are refused and nothing is started.
    tap(gift, R.id.gift_card_done_btn);
    assertEquals("The email fields must match", alert());
    assertNull(next(gift));

    ((EditText) gift.findViewById(R.id.gift_card_confirm_email_edit_txt)).setText("kim@example.com");
    ((EditText) gift.findViewById(R.id.gift_card_to_edit_text)).setText("Kim");
    ((EditText) gift.findViewById(R.id.gift_card_from_edit_text)).setText("Ann");
    tap(gift, R.id.gift_card_message_options);
    // Item 1 of the message options list sets the chosen message as the button's text.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("Congratulations!", text(gift, R.id.gift_card_message_options));
    tap(gift, R.id.gift_card_done_btn);

    // A gift card row shows NONE for its colour and the amount for its size.
    assertEquals(Arrays.asList("Gift Card NONE 50.00 $50.00"), bagRows(next(gift)));
    // The bag's owner id comes from the session, since the shopper is signed out, and the
    // recipient fields are read from the service's stored bag item.
    String bagOwner = AppSession.getInstance().getShoppingBag().getShopperId();
    JSONObject recipient = service.area(StoreState.class).shopper(bagOwner).bag.get(0).getJSONObject("GiftCard");
    assertEquals("kim@example.com", recipient.getString("email"));
    assertEquals("Kim", recipient.getString("to"));
    assertEquals("Ann", recipient.getString("from"));
    assertEquals("Congratulations!", recipient.getString("message"));
  }

  @Test
  public void aGiftCardByPhoneAsksForTheNumberAndGoesWithoutAMessageWhenItHasNone() throws Exception
  {
    JSONArray rules = service.area(StoreState.class).style(131).getJSONArray("CustomizedItemRules");
    // Switching the first rule to PHONE makes the form ask for a phone number and use the rule's
    // own required message.
    rules.getJSONObject(0).put("DisplayFormat", "PHONE").put("RequiredMessage", "Please enter a phone number.");
    // Removing rule 3 leaves the order with no message field.
    rules.remove(3);
    ProductDetailsView screen = open("131", "shop");
    tap(screen, 3001);
    tap(screen, R.id.productdetails_btn_buy);
    GiftCardView gift = Robolectric.buildActivity(GiftCardView.class, next(screen)).setup().get();

    tap(gift, R.id.gift_card_done_btn);
    assertEquals("Please enter a phone number.", alert());
    assertNull(next(gift));
    ((EditText) gift.findViewById(R.id.gift_card_phone_edit_txt)).setText("5550100");
    tap(gift, R.id.gift_card_done_btn);
    assertEquals(ShoppingBagView.class.getName(), next(gift).getComponent().getClassName());
    // Sorting the params gives a stable string; to and from are sent empty, and no message key is
    // present.
    assertEquals("{from=, phone=5550100, to=}",
        new TreeMap<String, String>(AppSession.getInstance().getGiftCardOrder().getParams()).toString());
  }

  @Test
  public void aScannedStyleLoadsItsRelatedStylesByItsOwnIdAndOneOpensInTheShop() throws Exception
  {
    // A 12-digit scanned code opened from scan loads its style by that code.
    ProductDetailsView screen = open("070102000024", "scan");
    assertEquals("Striped Tee", text(screen, R.id.productdetails_txt_title));
    assertEquals("not on sale", View.GONE, screen.findViewById(R.id.productdetails_txt_priceOff).getVisibility());
    waitFor("the related styles show", () -> screen.relatedProductsLayout.getVisibility() == View.VISIBLE);
    // Tapping related view 5000 opens that style in the shop: a string styleId with from set to
    // shop.
    tap(screen, 5000);
    Intent related = next(screen);
    assertEquals("101", related.getStringExtra("styleId"));
    assertEquals("shop", related.getStringExtra("from"));
  }
}
