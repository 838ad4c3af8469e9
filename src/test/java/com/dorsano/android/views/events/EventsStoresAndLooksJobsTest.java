/*
 * Runs Robolectric tests over the events list and its detail, saved stores and the store search,
 * and the men's and women's look screens, driving each screen through its views and the intents it
 * starts. Each test builds a screen, waits with waitFor while the main looper is idled until
 * background loads have posted their results, then reads rows and texts back through small
 * helpers. Screens that start others are followed with next, which checks and consumes the started
 * intent, so every intent must be read in the order it was started. AppConfig.serviceBase is
 * static and shared, so tests that point it at the loopback address always restore it in a finally
 * block.
 */
package com.dorsano.android.views.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.common.AppConfig;
import com.dorsano.android.views.shop.ProductListView;
import com.dorsano.android.views.yourLook.YourLookHomeView;
import com.dorsano.android.views.yourLook.YourLookPagerView;
import com.dorsano.android.views.yourLook.YourStylePagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppSession;

@RunWith(RobolectricTestRunner.class)
public class EventsStoresAndLooksJobsTest
{
  /**
   * Runs before every test, so each one starts with StandIn started and no zip code left in the
   * shared AppSession by an earlier test.
   */
  @Before
  public void startStandIn()
  {
    StandIn.start();
    AppSession.getInstance().setZipCode(null);
  }

  /**
   * Polls up to 400 times, idling the main looper each round so posted callbacks can run, then
   * sleeping 25 ms: about ten seconds of waiting in all. The final assert fails with the given
   * text if the condition never held.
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
    // Peeks first so the class name is checked without consuming the intent;
    // getNextStartedActivity then consumes it, so the next call sees the intent started after this
    // one. setup() takes the new screen through create, start, resume and becoming visible.
    Intent intent = shadowOf(from).peekNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
  }

  private static String text(View view, int textId)
  {
    return ((TextView) view.findViewById(textId)).getText().toString();
  }

  /** The events list as shown: month headers in brackets, then each row's days, weekdays, name and store. */
  private static String shown(EventListView events, ListAdapter before) throws InterruptedException
  {
    // Waiting for an adapter other than before lets a caller that has just sent a result wait for
    // the reloaded list instead of reading the old one; passing null waits for the first adapter.
    waitFor("the events", () -> events.getListAdapter() != null && events.getListAdapter() != before);
    ListAdapter adapter = events.getListAdapter();
    StringBuilder shown = new StringBuilder();
    for (int i = 0; i < adapter.getCount(); i++)
    {
      View row = adapter.getView(i, null, events.getListView());
      // A plain TextView row is a month header and is shown as "[March] "; any other row is an
      // event, shown as days, weekdays, name, " @ " and store, ending in "; ".
      shown.append(row instanceof TextView ? "[" + ((TextView) row).getText() + "] "
          : text(row, R.id.dates_txt) + " " + text(row, R.id.event_days_txt) + " " + text(row, R.id.eventName_txt)
              + " @ " + text(row, R.id.location_txt) + "; ");
    }
    return shown.toString();
  }

  /** The saved stores' names as listed, in alphabetical order. */
  private static String storeNames(ListView stores)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < stores.getAdapter().getCount(); i++)
    {
      names.add(text(stores.getAdapter().getView(i, null, stores), R.id.stores_existing_txt));
    }
    // Sorting makes the text independent of the adapter's order, so additions and deletions
    // compare by name alone.
    Collections.sort(names);
    return String.join("; ", names);
  }

  private static long millis(int year, int month, int day, int hour)
  {
    Calendar calendar = Calendar.getInstance();
    // clear() zeroes seconds and milliseconds, which set() leaves untouched, so the result depends
    // only on the given fields in the default time zone.
    calendar.clear();
    // Calendar months start at zero: month 5 with hour 21 is set as month index 4 at 21:00.
    calendar.set(year, month - 1, day, hour, 0);
    return calendar.getTimeInMillis();
  }

  @Test
  public void theEventsOfTheSavedStoresShowByMonthAndAnEventsDetailOffersItsActions() throws Exception
  {
    EventListView events = Robolectric.buildActivity(EventListView.class).setup().get();
    // Rows are in date order within a month; each shows its own days.
    assertEquals("[March] 7 SAT Kids' Style Saturday @ Bellevue Square; 13-15 FRI-SUN Bridal Preview @ Pioneer Place; "
        + "21 SAT Denim Fit Clinic @ Downtown Seattle; [April] 10-12 FRI-SUN Spring Trunk Show @ Downtown Seattle; "
        + "25 SAT Shoe Care Workshop @ Pioneer Place; [May] 1-2 FRI-SAT Midnight Madness Sale @ Bellevue Square; ",
        shown(events, null));

    ListView list = events.getListView();
    // Position 8 counts headers too: [March] is 0, its three events 1 to 3, [April] 4, its events
    // 5 and 6, [May] 7, so 8 is the one May event.
    list.performItemClick(null, 8, 8);
    EventDetail detail = next(events, EventDetail.class);
    assertEquals("Midnight Madness Sale", text(detail.getWindow().getDecorView(), R.id.event_name_txt));
    assertEquals("Bellevue Square", text(detail.getWindow().getDecorView(), R.id.event_store_name_txt));
    assertEquals("May 1-2 9:00 PM - 12:00 AM", text(detail.getWindow().getDecorView(), R.id.event_time_txt));

    detail.findViewById(R.id.add_to_calendar_btn).performClick();
    // Each button starts one activity, and every intent is consumed right after its click, so the
    // next read sees the next button's intent.
    Intent calendar = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, calendar.getAction());
    assertEquals(millis(2026, 5, 1, 21), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    // It ends at midnight, three hours later, not at noon.
    assertEquals(millis(2026, 5, 2, 0), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    assertEquals("Midnight Madness Sale", calendar.getStringExtra(CalendarContract.Events.TITLE));

    detail.findViewById(R.id.get_directions_btn).performClick();
    assertEquals("geo:0,0?q=100%20Bellevue%20Way%20NE%2C%20Bellevue%2C%20WA%2098004",
        shadowOf(detail).getNextStartedActivity().getDataString());
    detail.findViewById(R.id.call_to_rsvp_btn).performClick();
    assertEquals("tel:425-555-0122", shadowOf(detail).getNextStartedActivity().getDataString());

    detail.findViewById(R.id.share_btn).performClick();
    // The share choice is a dialog; a button in it starts the post activity, which is checked by
    // class name and text.
    Dialog share = ShadowDialog.getLatestDialog();
    assertTrue(share.isShowing());
    share.findViewById(R.id.twitter_btn).performClick();
    Intent tweet = shadowOf(detail).getNextStartedActivity();
    assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
    assertEquals("check out this event at acme:Midnight Madness Sale http://about.acme.example/MapPoint/MapResults.aspx?bizid=220",
        tweet.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void eventsOverTheNewYearShowInDateOrderAndAnEventOfSeveralMonthsShowsItsWholeSpan() throws Exception
  {
    Context app = RuntimeEnvironment.getApplication();
    // With this preference and the single saved store written before the screen is built, the list
    // holds only that store's events, across the turn of the year.
    app.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE).edit().putString("SET_DEFAULT_STORES", "false")
        .commit();
    app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("530", "Herald Square").commit();
    EventListView events = Robolectric.buildActivity(EventListView.class).setup().get();
    assertEquals("[November] 27-27 FRI-SUN Holiday Windows @ Herald Square; [December] 31 THU New Year's Eve Party @ Herald Square; "
        + "[January] 9 SAT Winter Sale @ Herald Square; ", shown(events, null));
    // Position 1 is the first event after the [November] header; its detail time names both the
    // start and the end month.
    events.getListView().performItemClick(null, 1, 1);
    EventDetail detail = next(events, EventDetail.class);
    assertEquals("November 27-27 December 10:00 AM - 8:00 PM", text(detail.getWindow().getDecorView(), R.id.event_time_txt));
  }

  @Test
  public void aStoreFoundByZipIsAddedAndOneIsDeletedAfterTheQuestion() throws Exception
  {
    EventListView events = Robolectric.buildActivity(EventListView.class).setup().get();
    shown(events, null);
    events.findViewById(R.id.add_stores).performClick();
    // The intent started for a result is kept so its result can later be delivered back to the
    // events screen by receiveResult.
    Intent favouritesIntent = shadowOf(events).peekNextStartedActivityForResult().intent;
    FavStores favourites = next(events, FavStores.class);
    ListView stores = (ListView) favourites.findViewById(R.id.stores_list);
    // Three stores are saved before any change is made.
    assertEquals(3, stores.getAdapter().getCount());

    favourites.findViewById(R.id.add_stores_btn).performClick();
    Intent searchIntent = shadowOf(favourites).peekNextStartedActivityForResult().intent;
    SearchStores search = next(favourites, SearchStores.class);
    // The search button stays disabled until a full zip is entered.
    assertFalse(search.searchButton.isEnabled());
    search.zipEdit.setText("94103");
    assertTrue(search.searchButton.isEnabled());
    search.searchButton.performClick();
    // The search runs in the background; the button is enabled again once it has answered and the
    // list has an adapter.
    waitFor("stores found", () -> search.getListView().getAdapter() != null && search.searchButton.isEnabled());
    ListView found = search.getListView();
    View union = found.getAdapter().getView(1, null, found);
    assertEquals("Union Square", text(union, R.id.search_store_name_txt));
    // Choosing a found store finishes the search screen.
    found.performItemClick(union, 1, 410);
    assertTrue(search.isFinishing());

    // Even with a canceled result the list then holds the chosen store, so the choice is kept
    // apart from the result code.
    shadowOf(favourites).receiveResult(searchIntent, Activity.RESULT_CANCELED, null);
    assertEquals("Acme Store 1; Acme Store 220; Acme Store 320; Union Square", storeNames(stores));
    View pioneer = null;
    for (int i = 0; i < stores.getAdapter().getCount(); i++)
    {
      View row = stores.getAdapter().getView(i, null, stores);
      if ("Acme Store 320".equals(text(row, R.id.stores_existing_txt)))
      {
        pioneer = row.findViewById(R.id.minus);
      }
    }
    // The minus button asks first; the negative answer keeps all four stores, the positive one
    // removes the store.
    pioneer.performClick();
    AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Do you want to delete this store?", shadowOf(question).getMessage().toString());
    question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling lets any work the dialog's answer posted run before the count is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, stores.getAdapter().getCount());
    pioneer.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Acme Store 1; Acme Store 220; Union Square", storeNames(stores));

    favourites.findViewById(R.id.events_back_button).performClick();
    assertTrue(favourites.isFinishing());
    ListAdapter before = events.getListAdapter();
    // The favourites screen's own result code is passed back, and the events list reloads without
    // the removed store's events.
    shadowOf(events).receiveResult(favouritesIntent, shadowOf(favourites).getResultCode(), null);
    assertEquals("[March] 7 SAT Kids' Style Saturday @ Bellevue Square; 21 SAT Denim Fit Clinic @ Downtown Seattle; "
        + "[April] 10-12 FRI-SUN Spring Trunk Show @ Downtown Seattle; [May] 1-2 FRI-SAT Midnight Madness Sale @ Bellevue Square; ",
        shown(events, before));
  }

  @Test
  public void yourStyleShowsTheLooksOfMenOrWomenAndALookOpensItsProducts() throws Exception
  {
    YourLookHomeView home = Robolectric.buildActivity(YourLookHomeView.class).setup().get();
    home.findViewById(R.id.your_look_home_men_image).performClick();
    YourStylePagerView men = next(home, YourStylePagerView.class);
    // Three children in the pager mean all three looks have loaded.
    LookPager menPages = new LookPager(men);
    waitFor("men's looks", () -> menPages.count() == 3);
    // A tap opens the products of the look on the current page, with the look's keyword and title
    // as extras.
    menPages.tap();
    Intent menLook = shadowOf(men).getNextStartedActivity();
    assertEquals("Shirt", menLook.getStringExtra("keyword"));
    assertEquals(" Weekender", menLook.getStringExtra("titleName"));

    home.findViewById(R.id.your_look_home_women_image).performClick();
    YourStylePagerView women = next(home, YourStylePagerView.class);
    LookPager pages = new LookPager(women);
    waitFor("women's looks", () -> pages.count() == 3);
    // Idling once more lets the pager lay out its loaded pages before the swipe.
    shadowOf(Looper.getMainLooper()).idle();
    pages.swipeLeft();
    // After one swipe to the left, the indicator view with id 5001 shows the "on" drawable.
    assertEquals(R.drawable.your_look_dot_on,
        shadowOf(((ImageView) women.findViewById(5001)).getDrawable()).getCreatedFromResId());
    pages.tap();

    // The intent is peeked rather than consumed so that next can still build the product screen
    // from it.
    assertEquals("Blouse", shadowOf(women).peekNextStartedActivity().getStringExtra("keyword"));
    ProductListView products = next(women, ProductListView.class);
    assertEquals(" Studio", text(products.getWindow().getDecorView(), R.id.product_list_title));
    GridView grid = (GridView) products.findViewById(R.id.productGrid);
    waitFor("the look's products", () -> grid.getAdapter() != null);
    assertEquals(2, grid.getAdapter().getCount());

    // The gallery form of the looks takes the men's or women's choice from the same extra, and a
    // click on position 0 opens the first look's products.
    YourLookPagerView gallery = Robolectric.buildActivity(YourLookPagerView.class,
        new Intent(home, YourLookPagerView.class).putExtra("menOrWomen", "men")).setup().get();
    Gallery looks = (Gallery) gallery.findViewById(R.id.your_look_pager_gallery);
    waitFor("the gallery of looks", () -> looks.getAdapter() != null);
    assertEquals(3, looks.getAdapter().getCount());
    looks.performItemClick(null, 0, 0);
    assertEquals("Shirt", shadowOf(gallery).getNextStartedActivity().getStringExtra("keyword"));
  }

  @Test
  public void theEventsScreenTellsOfNoStoresOfStoresWithoutEventsAndOfAnUnreachableService() throws Exception
  {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE).edit().putString("SET_DEFAULT_STORES", "false")
        .commit();
    EventListView events = Robolectric.buildActivity(EventListView.class).setup().get();
    // With no saved store the screen explains that a store must be added, without calling the
    // service.
    assertEquals("Please add a store to see events.", text(events.getWindow().getDecorView(), R.id.no_events_error));
    assertTrue(events.findViewById(R.id.add_stores).isEnabled());

    app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("410", "Union Square").commit();
    EventListView none = Robolectric.buildActivity(EventListView.class).setup().get();
    // A saved store whose events list is empty gives a different message, once the load has
    // answered.
    waitFor("the answer", () -> none.findViewById(R.id.no_store_error_text).isShown());
    assertEquals("There are no events in your selected stores.", text(none.getWindow().getDecorView(), R.id.no_events_error));

    String base = AppConfig.serviceBase;
    // A base on the loopback address whose calls the test expects to fail; the finally block
    // restores the shared base for later tests.
    AppConfig.serviceBase = "http://127.0.0.1:1";
    try
    {
      Robolectric.buildActivity(EventListView.class).setup();
      // A failed load shows an alert dialog with the network message.
      waitFor("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
      assertEquals("Please check your network settings and try again.",
          shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    } finally
    {
      AppConfig.serviceBase = base;
    }
  }

  @Test
  public void aStoreSearchTakesFiveDigitsAndTellsWhyNothingWasFound() throws Exception
  {
    SearchStores search = Robolectric.buildActivity(SearchStores.class).setup().get();
    search.zipEdit.setText("1234");
    // Four digits are not enough to enable the search.
    assertFalse(search.searchButton.isEnabled());
    search.zipEdit.setText("12345");
    // The keyboard's search action starts the same search as the button.
    search.zipEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    waitFor("the answer", () -> search.errorText.isShown());
    assertEquals("The ZIP code 12345 was not found.", search.errorText.getText().toString());

    search.zipEdit.setText("99501");
    search.searchButton.performClick();
    // Waiting for the button rather than the error text, which is already visible from the last
    // search, ensures the new answer has arrived.
    waitFor("the answer", () -> search.searchButton.isEnabled());
    assertEquals("No stores were found near you.", search.errorText.getText().toString());
    // The zip searched last is searched again as the screen opens.
    SearchStores again = Robolectric.buildActivity(SearchStores.class).setup().get();
    assertEquals("99501", again.zipEdit.getText().toString());
    waitFor("the answer", () -> again.errorText.isShown());
  }

  @Test
  public void looksThatCannotBeLoadedAreExplained() throws Exception
  {
    String base = AppConfig.serviceBase;
    AppConfig.serviceBase = "http://127.0.0.1:1";
    try
    {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), YourStylePagerView.class).putExtra("menOrWomen", "men");
      // A screen left while it loads shows no dialog.
      ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      AppConfig.serviceBase = "http://127.0.0.1:" + slow.getLocalPort();
      YourStylePagerView left = Robolectric.buildActivity(YourStylePagerView.class, intent).setup().get();
      left.finish();
      // Closing the socket after the screen has finished makes the load fail while the screen is
      // leaving.
      slow.close();
      // The visibility flag is checked rather than isShown, since the screen has finished.
      waitFor("the failure", () -> left.findViewById(R.id.your_look_pager_no_data_message).getVisibility() == View.VISIBLE);
      // A screen that has finished shows no dialog for its failed load.
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      AppConfig.serviceBase = "http://127.0.0.1:1";
      // A screen still open when the load fails shows the "Sorry" dialog with the network message
      // and its no-data text.
      YourStylePagerView looks = Robolectric.buildActivity(YourStylePagerView.class, intent).setup().get();
      waitFor("the failure", () -> looks.findViewById(R.id.your_look_pager_no_data_message).isShown());
      AlertDialog sorry = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Sorry", shadowOf(sorry).getTitle().toString());
      assertEquals("Please check your network settings and try again.", shadowOf(sorry).getMessage().toString());

      // A service with no looks: a tap opens nothing.
      HttpServer noLooks = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      // Answers every request under /looks with status 200 and empty lists of men's and women's
      // looks.
      noLooks.createContext("/looks", exchange -> {
        byte[] answer = "{\"MenLooks\": [], \"WomenLooks\": []}".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
      });
      noLooks.start();
      AppConfig.serviceBase = "http://127.0.0.1:" + noLooks.getAddress().getPort();
      YourStylePagerView none = Robolectric.buildActivity(YourStylePagerView.class, intent).setup().get();
      // The page layout is shown even with no looks, and a tap on it starts no activity.
      waitFor("no looks", () -> none.findViewById(R.id.your_look_pager_page_layout).isShown());
      new LookPager(none).tap();
      assertNull(shadowOf(none).getNextStartedActivity());
      noLooks.stop(0);
    } finally
    {
      AppConfig.serviceBase = base;
    }
  }

  /** The look pager of a Your Style screen, touched as a finger would. */
  private static final class LookPager
  {
    /**
     * The screen is kept so swipeLeft can draw its whole window once the scroll has had its time.
     */
    private final YourStylePagerView screen;
    private final View pager;

    LookPager(YourStylePagerView screen)
    {
      this.screen = screen;
      this.pager = screen.findViewById(R.id.your_look_pager_gallery);
    }

    int count()
    {
      // The number of pages the pager has built as children, used to wait until the looks have
      // loaded.
      return ((android.view.ViewGroup) pager).getChildCount();
    }

    void swipeLeft()
    {
      // All events share the down time, as one gesture's events must, and each event's time is set
      // from it.
      long down = SystemClock.uptimeMillis();
      int y = pager.getHeight() / 2;
      pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, y, 0));
      for (int step = 1; step <= 4; step++)
      {
        // Four moves of 50 pixels, 25 ms apart, take the finger from x 250 to x 50 over 100 ms, a
        // drag of 200 pixels to the left.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 25 * step, MotionEvent.ACTION_MOVE, 250 - 50 * step, y, 0));
      }
      pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 50, y, 0));
      // Two seconds of looper time let the page settle after the finger lifts.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      // A frame drawn once the snap has had its time ends the scroll.
      screen.getWindow().getDecorView().draw(new Canvas());
    }

    void tap()
    {
      long down = SystemClock.uptimeMillis();
      int y = pager.getHeight() / 2;
      // Down and up at the same point 50 ms apart, a short press with no movement, so the pager
      // takes it as a tap.
      pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
      pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, y, 0));
      // One second of looper time lets any work the tap posted, such as starting the products
      // screen, run before the test reads the started intent.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }
}
