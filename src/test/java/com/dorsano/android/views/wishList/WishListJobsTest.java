/*
 * Drives the wish-list screens end to end under Robolectric against the StandIn service. Each test
 * starts signed out, seeds or reads data through the service, and moves from screen to screen by
 * taking the intent the current activity started and building the named activity from it. waitFor
 * pumps the main looper until an asynchronous load shows. The other helpers read grids, list rows,
 * alert messages and toggle drawables, so assertions compare plain strings and resource ids.
 * Service-side state, such as added items and the public flag, carries over between screens within
 * one test.
 */
package com.dorsano.android.views.wishList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;
import com.dorsano.android.views.bag.ItemDetailsView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import unnamed.ServiceClient;
import unnamed.WishlistAddRequest;

@RunWith(RobolectricTestRunner.class)
public class WishListJobsTest
{
  /**
   * Base URL of the service started before each test; publicLists builds its direct queries on it.
   */
  private String base;

  /**
   * Clearing stored credentials before every test makes each one begin at the signed-out screens,
   * whatever sign-in an earlier test left behind.
   */
  @Before
  public void signedOut()
  {
    base = StandIn.start().baseUrl();
    AccountSession.clearCredentials(RuntimeEnvironment.getApplication());
  }

  /**
   * Polls at most 400 times with 25 ms sleeps, roughly ten seconds plus idle time, and runs queued
   * main-looper tasks on each pass so posted callbacks can change the condition. The final check
   * fails with the given message rather than returning quietly.
   */
  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    assertTrue(what, condition.getAsBoolean());
  }

  /** The screen the given one started last, created and shown. */
  private static <T extends Activity> T next(Activity from, Class<T> screen)
  {
    // getNextStartedActivity consumes the intent, so a later call returns the following start or
    // null. The class-name check fails early if the flow went somewhere else.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Signs Ann in through the screen's sign-in button and returns to the screen. */
  private static void signIn(ActivityController<? extends Activity> screen) throws InterruptedException
  {
    screen.get().findViewById(R.id.signin_btn).performClick();
    // Pausing and stopping the screen matches it going behind the login activity. The later
    // restart, start and resume then run the lifecycle it gets on returning, so handlers on those
    // callbacks see the signed-in session.
    screen.pause().stop();
    LoginView login = next(screen.get(), LoginView.class);
    ((EditText) login.findViewById(R.id.edit_email_edt)).setText("ann.lee@example.com");
    ((EditText) login.findViewById(R.id.edit_password_edt)).setText("Shopper1");
    login.findViewById(R.id.sign_in_btn).performClick();
    // The login screen finishing marks the sign-in round trip as handled. Waiting for it keeps the
    // screen from resuming too early.
    waitFor("signed in", login::isFinishing);
    screen.restart().start().resume();
  }

  /** Signs Ann in from the section's first screen and returns her list once it shows. */
  private static GetOwnerWishListView ownList(ActivityController<WishListHome> home) throws InterruptedException
  {
    signIn(home);
    // After sign-in, WishListHome finishes itself and starts the owner's list rather than staying
    // on top.
    assertTrue(home.get().isFinishing());
    GetOwnerWishListView list = next(home.get(), GetOwnerWishListView.class);
    // The grid has no adapter until the list data arrives, so a non-null adapter marks the load as
    // done.
    waitFor("the list", () -> grid(list).getAdapter() != null);
    return list;
  }

  private static GridView grid(Activity screen)
  {
    // Owner and other-person screens use different grid ids: every screen other than
    // GetOwnerWishListView, such as WishListProductView, is searched for R.id.OthersgridView.
    return (GridView) screen.findViewById(screen instanceof GetOwnerWishListView ? R.id.get_owner_wishlist_grid
        : R.id.OthersgridView);
  }

  private static String text(View view, int textId)
  {
    return ((TextView) view.findViewById(textId)).getText().toString();
  }

  /** The product names of a wish-list grid, blank cells left out. */
  private static String names(GridView grid, int nameId)
  {
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < grid.getAdapter().getCount(); i++)
    {
      // getView with a null convertView inflates a fresh cell per position, so cells can be read
      // without layout. With two items and six cells, the four unnamed cells add nothing, giving
      // "Linen Shirt; Chino Trouser; ".
      String name = text(grid.getAdapter().getView(i, null, grid), nameId);
      names.append(name.isEmpty() ? "" : name + "; ");
    }
    return names.toString();
  }

  private static int toggleImage(GetOwnerWishListView list)
  {
    // The resource id the toggle's drawable was created from tells the make-public and
    // make-private states apart.
    return shadowOf(((ImageView) list.findViewById(R.id.Button01)).getDrawable()).getCreatedFromResId();
  }

  private static String lastAlert()
  {
    // Reads the most recently shown dialog, so callers check it directly after the action under
    // test.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  /** How many public lists the service finds under the given query. */
  private int publicLists(String query) throws Exception
  {
    // Queries the service directly, not through a screen, so the public flag is checked on the
    // service side. The result is the Count field of the JSON reply.
    return new JSONObject(new ServiceClient(base + "/wishlists?format=json&apiKey=test&" + query).getRequest(false))
        .getInt("Count");
  }

  private static Searching search(Activity findWish, String firstName, String lastName, String email)
  {
    ((EditText) findWish.findViewById(R.id.first_name_edt)).setText(firstName);
    ((EditText) findWish.findViewById(R.id.last_name_edt)).setText(lastName);
    ((EditText) findWish.findViewById(R.id.Email_edt)).setText(email);
    findWish.findViewById(R.id.search_btn).performClick();
    // Peeking leaves the intent in place for next. Null means the form refused the input and
    // stayed open, so the helper returns null rather than failing inside next.
    Intent started = shadowOf(findWish).peekNextStartedActivity();
    return started == null ? null : next(findWish, Searching.class);
  }

  private static ListView results(Searching searching) throws InterruptedException
  {
    // The progress view turning GONE marks the search as finished, whether results or a not-found
    // message follow.
    waitFor("the search", () -> searching.findViewById(R.id.wish_progress_dialog).getVisibility() == View.GONE);
    return (ListView) searching.findViewById(R.id.wishListView);
  }

  @Test
  public void signedOutTheSectionOffersSignInAndSignedInItShowsTheItemsAdded() throws Exception
  {
    // Adding two items through WishlistAddRequest before any screen opens means the first load of
    // the owner's list already holds them.
    new WishlistAddRequest().addItemToWishlist(10102, 101, 1, "1001");
    new WishlistAddRequest().addItemToWishlist(12501, 125, 1, "1001");
    ActivityController<WishListHome> home = Robolectric.buildActivity(WishListHome.class).setup();
    assertTrue(home.get().findViewById(R.id.signin_btn).isShown());
    assertTrue(home.get().findViewById(R.id.createaccount_btn).isShown());

    GetOwnerWishListView list = ownList(home);
    GridView grid = grid(list);
    assertEquals("Linen Shirt; Chino Trouser; ", names(grid, R.id.productName_wish));
    // Six cells for two items: the grid pads past the items, and position 5 carries the
    // return-policy text.
    assertEquals(6, grid.getAdapter().getCount());
    assertEquals(list.getText(R.string.return_policy), text(grid.getAdapter().getView(5, null, grid), R.id.termstry));

    // Clicking a cell opens ItemDetailsView with extras taken from that item, and "from" names the
    // list screen it came from.
    grid.getAdapter().getView(0, null, grid).performClick();
    Intent details = shadowOf(list).getNextStartedActivity();
    assertEquals(ItemDetailsView.class.getName(), details.getComponent().getClassName());
    assertEquals(101, details.getIntExtra("styleId", 0));
    assertEquals(10102, details.getIntExtra("skuId", 0));
    assertEquals("Red", details.getStringExtra("color"));
    assertEquals("GetOwnerWishList", details.getStringExtra("from"));

    // Signing in from the signed-out list opens the signed-in list once.
    AccountSession.clearCredentials(RuntimeEnvironment.getApplication());
    ActivityController<GetOwnerWishListView> signedOut = Robolectric.buildActivity(GetOwnerWishListView.class).setup();
    signIn(signedOut);
    assertEquals(GetOwnerWishListView.class.getName(), shadowOf(signedOut.get()).getNextStartedActivity().getComponent()
        .getClassName());
    // A second started intent would mean the same sign-in opened the list twice.
    assertNull(shadowOf(signedOut.get()).getNextStartedActivity());
  }

  @Test
  public void theCheckedItemsAreDeletedFromTheList() throws Exception
  {
    new WishlistAddRequest().addItemToWishlist(10102, 101, 1, "1001");
    new WishlistAddRequest().addItemToWishlist(12501, 125, 1, "1001");
    GetOwnerWishListView list = ownList(Robolectric.buildActivity(WishListHome.class).setup());
    GridView grid = grid(list);
    View delete = list.findViewById(R.id.Delete_Wish_Btn);

    list.findViewById(R.id.editWish_Btn).performClick();
    // Edit mode begins with Delete disabled until a cell is checked.
    assertFalse(delete.isEnabled());
    // Idling lets the grid lay out real children, so getChildAt(0) returns an attached view whose
    // click the grid handles, unlike the detached cells getView builds.
    shadowOf(Looper.getMainLooper()).idle();
    View shirt = grid.getChildAt(0);
    shirt.performClick();
    assertTrue(shirt.findViewById(R.id.wishlist_img_checkImage).isShown());
    assertTrue(delete.isEnabled());
    // The reload installs a new adapter, so an identity comparison with the old one detects that
    // the refresh happened.
    Adapter before = grid.getAdapter();
    delete.performClick();
    waitFor("the list reloaded", () -> grid.getAdapter() != before);

    assertEquals("Chino Trouser; ", names(grid, R.id.productName_wish));
    // Once the delete completes, edit mode ends and the edit frame is hidden.
    assertEquals(View.GONE, list.findViewById(R.id.edit_Frame_Layout).getVisibility());
  }

  @Test
  public void theListIsMadePublicUnderNameCityAndStateAndPrivateAgain() throws Exception
  {
    WishListPrivacyPolicy policy = Robolectric.buildActivity(WishListPrivacyPolicy.class).setup().get();
    policy.findViewById(R.id.wishlistpublic_btn).performClick();
    // Reached from the privacy policy while signed out, the form opens with Done disabled.
    assertFalse(next(policy, WishListPrivateSetting.class).findViewById(R.id.done_btn).isEnabled());

    GetOwnerWishListView list = ownList(Robolectric.buildActivity(WishListHome.class).setup());
    assertEquals(R.drawable.custom_button_makepublic, toggleImage(list));
    list.findViewById(R.id.Button01).performClick();
    WishListPrivateSetting form = next(list, WishListPrivateSetting.class);
    // The form prefills the first name from the account, so only the last name, city and state are
    // entered.
    assertEquals("Ann", text(form.getWindow().getDecorView(), R.id.first_name_edt));
    View done = form.findViewById(R.id.done_btn);
    assertFalse(done.isEnabled());
    ((EditText) form.findViewById(R.id.last_name_edt)).setText("Lee");
    ((EditText) form.findViewById(R.id.city_edt)).setText("Seattle");
    Spinner state = (Spinner) form.findViewById(R.id.state_edt);
    // Choosing by label rather than by index keeps the test independent of the spinner's ordering.
    for (int i = 0; i < state.getCount(); i++)
    {
      if ("Washington".equals(state.getItemAtPosition(i)))
      {
        state.setSelection(i);
      }
    }
    assertTrue(done.isEnabled());
    done.performClick();
    // Saving is asynchronous; the form shows success by starting the reloaded list.
    waitFor("the settings saved", () -> shadowOf(form).peekNextStartedActivity() != null);

    GetOwnerWishListView reloaded = next(form, GetOwnerWishListView.class);
    waitFor("the list", () -> grid(reloaded).getAdapter() != null);
    assertEquals(R.drawable.custom_button_makeprivate, toggleImage(reloaded));
    // Picking "Washington" is stored so that a WA query matches. The same name with state OR finds
    // nothing, showing that state narrows the match.
    assertEquals(1, publicLists("firstName=Ann&lastName=Lee&city=Seattle&state=WA"));
    assertEquals(0, publicLists("firstName=Ann&lastName=Lee&state=OR"));

    reloaded.findViewById(R.id.Button01).performClick();
    // While the private request runs, a progress layout is shown, and the toggle being visible
    // again marks it done.
    assertTrue(reloaded.findViewById(R.id.makingprivateRLayout).isShown());
    waitFor("made private", () -> reloaded.findViewById(R.id.Button01).isShown());
    assertEquals(R.drawable.custom_button_makepublic, toggleImage(reloaded));
    assertEquals(0, publicLists("firstName=Ann&lastName=Lee"));
  }

  @Test
  public void aListIsFoundByNameOrByEmailAndItsProductsOpen() throws Exception
  {
    GetOwnerWishListView list = ownList(Robolectric.buildActivity(WishListHome.class).setup());
    list.findViewById(R.id.findBtn).performClick();
    // Lower-case names still find the list, and the row joins the full name with the email. The
    // last name has two words.
    Searching searching = search(next(list, FindWish.class), "maria", "garcia lopez", "");
    ListView results = results(searching);
    View row = results.getAdapter().getView(0, null, results);
    assertEquals("Maria Garcia Lopez maria.garcia@example.com", text(row, R.id.Name_txt));

    row.performClick();
    WishListProductView products = next(searching, WishListProductView.class);
    waitFor("the products", () -> grid(products).getAdapter() != null);
    assertEquals("Midi Dress; Silk Blouse; Court Sneaker; ", names(grid(products), R.id.OtherproductName_wish));
    // Another person's list shows no Edit button.
    assertFalse(products.findViewById(R.id.Edit_btn).isShown());
    // The third cell opens details with that product's style id and "WishListProductView" as the
    // origin.
    grid(products).getAdapter().getView(2, null, grid(products)).performClick();
    Intent details = shadowOf(products).getNextStartedActivity();
    assertEquals(127, details.getIntExtra("styleId", 0));
    assertEquals("WishListProductView", details.getStringExtra("from"));

    searching.findViewById(R.id.find_btn).performClick();
    FindWish findWish = next(searching, FindWish.class);
    // A malformed email is refused before any search starts, and the alert quotes the input back.
    assertNull(search(findWish, "", "", "maria.garcia@"));
    assertEquals("Email address 'maria.garcia@' is not valid", lastAlert());
    results = results(search(findWish, "", "", "Maria.Garcia@example.com"));
    // A footer row counts in the adapter, so subtracting footers leaves one real match. The
    // mixed-case email matched as well.
    assertEquals(1, results.getAdapter().getCount() - results.getFooterViewsCount());
  }

  @Test
  public void theFindFormTakesBothNamesOrOneEmailAndAListNotFoundIsSaidSo() throws Exception
  {
    GetOwnerWishListView list = ownList(Robolectric.buildActivity(WishListHome.class).setup());
    list.findViewById(R.id.findBtn).performClick();
    FindWish findWish = next(list, FindWish.class);
    // Each refused combination returns null because no Searching screen starts, and the latest
    // alert names the rule broken: nothing entered, one name only, one name plus email, both names
    // plus email.
    assertNull(search(findWish, "", "", ""));
    assertEquals("Please Enter Name or Email", lastAlert());
    assertNull(search(findWish, "Maria", "", ""));
    assertEquals("Please Enter Both names", lastAlert());
    assertNull(search(findWish, "Maria", "", "maria.gomez@example.com"));
    assertEquals("Enter any one category", lastAlert());
    assertNull(search(findWish, "Maria", "Gomez", "maria.gomez@example.com"));
    assertEquals("Enter only one category, 'Name' Or 'Email' .", lastAlert());

    // Maria Gomez's list is private.
    Searching searching = search(findWish, "", "", "maria.gomez@example.com");
    // A private list yields no results: the list view is hidden and the not-found text shows
    // instead.
    assertFalse(results(searching).isShown());
    assertTrue(searching.findViewById(R.id.No_wishFound_txt).isShown());
  }

  @Test
  public void aRefusedPublicSettingShowsTheServicesReason() throws Exception
  {
    GetOwnerWishListView list = ownList(Robolectric.buildActivity(WishListHome.class).setup());
    list.findViewById(R.id.Button01).performClick();
    WishListPrivateSetting form = next(list, WishListPrivateSetting.class);
    ((EditText) form.findViewById(R.id.last_name_edt)).setText(" ");
    form.findViewById(R.id.done_btn).performClick();
    waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals("Please enter your first and last name.", lastAlert());
    assertTrue(form.findViewById(R.id.done_btn).isEnabled());
    assertNull(shadowOf(form).getNextStartedActivity());
  }
}
