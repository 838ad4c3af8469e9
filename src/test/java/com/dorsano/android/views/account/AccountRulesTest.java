/*
 * Robolectric tests of the account screens' edge rules: which inputs enable sign-in, how failed
 * sign-ins and sign-ups leave their forms, how signing out from the bag clears the alarm and saved
 * email, how a Facebook share fails once logged out, and where the search key is honoured. They
 * use the service that StandIn.start() brings up, plus the shared helpers alertMessage, signIn,
 * openBag and waitFor from AccountJobsTest. Every test begins and ends with a cleared session, so
 * a signed-in state never carries over. The unreachable helper points AppConfig.serviceBase at a
 * local port only while its block runs, and restores it afterwards.
 */
package com.dorsano.android.views.account;

import static com.dorsano.android.views.account.AccountJobsTest.alertMessage;
import static com.dorsano.android.views.account.AccountJobsTest.openBag;
import static com.dorsano.android.views.account.AccountJobsTest.signIn;
import static com.dorsano.android.views.account.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.bag.ShoppingBagView;
import com.dorsano.android.views.shop.ProductDetailsView;
import com.dorsano.android.views.shop.SearchView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSession;
import unnamed.FacebookSession;

/** The rules and failures that the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest
{
  @Before
  public void start()
  {
    // The service is started before the session is cleared, so every test begins signed out
    // against a running service.
    StandIn.start();
    AccountJobsTest.clearSession();
  }

  @After
  public void signOut()
  {
    // Clearing the session again after each test keeps a sign-in made here from reaching the next
    // test class.
    AccountJobsTest.clearSession();
  }

  /** Runs the work with no service answering, or with a server that answers an error page. */
  private static void unreachable(boolean errorPage, ThrowingRunnable work) throws Exception
  {
    // The static base is saved here so the finally block can put it back, even when an assertion
    // inside the work fails.
    String base = AppConfig.serviceBase;
    // Port 0 lets the system pick a free port. The actual port is read back from getAddress() once
    // the server has started.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // Every path answers status 503 with an HTML body, so the app receives a page that is not the
    // service's usual answer.
    server.createContext("/", exchange -> {
      byte[] page = "<html>Service Unavailable</html>".getBytes("UTF-8");
      exchange.sendResponseHeaders(503, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    server.start();
    // The app is pointed at the port before the server may be stopped, because the port is only
    // known while the server is bound.
    AppConfig.serviceBase = "http://localhost:" + server.getAddress().getPort();
    if (!errorPage)
    {
      // With no error page wanted, the server is stopped at once, so calls to that port find
      // nothing listening rather than a reply.
      server.stop(0);
    }
    try
    {
      work.run();
    } finally
    {
      // Stopping and restoring in finally lets later tests reach the real service again, whether
      // the work passed or threw.
      server.stop(0);
      AppConfig.serviceBase = base;
    }
  }

  /**
   * Lets the test lambdas call methods that throw checked exceptions, which Runnable cannot do.
   */
  private interface ThrowingRunnable
  {
    void run() throws Exception;
  }

  @Test
  public void signInIsOfferedOnlyWithBothFieldsAndItsFailuresGiveTheFormBack() throws Exception
  {
    LoginView login = Robolectric.buildActivity(LoginView.class, new Intent()).setup().get();
    View button = login.findViewById(R.id.sign_in_btn);
    EditText email = (EditText) login.findViewById(R.id.edit_email_edt);
    EditText password = (EditText) login.findViewById(R.id.edit_password_edt);
    email.setText("ann.lee@example.com");
    // The button follows both fields: email alone leaves it disabled, adding a password enables
    // it, and clearing the email disables it again.
    assertFalse(button.isEnabled());
    password.setText("Shopper1");
    assertTrue(button.isEnabled());
    email.setText("");
    assertFalse(button.isEnabled());

    // A malformed address is answered with the email alert, not a network message.
    email.setText("ann.lee@");
    button.performClick();
    assertEquals("Please provide a valid email address", alertMessage());

    email.setText("ann.lee@example.com");
    // Both failure kinds are covered: false means nothing listens on the port, and true means a
    // 503 HTML page comes back. Each must give the same network alert.
    for (boolean errorPage : new boolean[] {false, true})
    {
      unreachable(errorPage, () -> {
        button.performClick();
        assertEquals("Please check your network settings and try again.", alertMessage());
      });
    }
    // After both failures the form must be usable again: loader hidden, button enabled, still
    // signed out, and the screen not closing.
    assertEquals(View.GONE, login.findViewById(R.id.signIn_loading_dialog).getVisibility());
    assertTrue(button.isEnabled());
    assertTrue(AccountSession.isLoggedOut());
    assertFalse(login.isFinishing());
  }

  @Test
  public void aTakenEmailOrNoServiceLeavesTheFormOpenAndSignedOut() throws Exception
  {
    CreateAccountView form = Robolectric.buildActivity(CreateAccountView.class, new Intent()).setup().get();
    // Values are matched to ids by index. The email is the upper-case form of the address signIn
    // uses, so the taken-account answer must not depend on letter case.
    String[] values = {"Ann Lee", "ANN.LEE@example.com", "ANN.LEE@example.com", "Secret12", "Secret12", "98101"};
    int[] ids = {R.id.name_edit, R.id.emailId_edit, R.id.confirmemailId_edit, R.id.password_edit, R.id.confirmpassword_edit,
        R.id.postalcode_edit};
    for (int i = 0; i < ids.length; i++)
    {
      ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }
    View submit = form.findViewById(R.id.create_account_submit_btn);
    submit.performClick();
    assertEquals("An account already exists for this email address.", alertMessage());

    for (boolean errorPage : new boolean[] {false, true})
    {
      unreachable(errorPage, () -> {
        submit.performClick();
        assertEquals("Please check your network settings and try again.", alertMessage());
      });
    }
    assertEquals(View.GONE, form.findViewById(R.id.create_loading_dialog).getVisibility());
    assertTrue(submit.isEnabled());
    assertFalse(form.isFinishing());
    assertTrue(AccountSession.isLoggedOut());
  }

  @Test
  public void signingOutInTheBagCancelsTheAlarmAndKeepsOnlyARememberedEmail() throws Exception
  {
    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    // Both settings of the remember flag run the same sign-in and sign-out path, and differ only
    // in the email shown afterwards.
    for (boolean remember : new boolean[] {true, false})
    {
      // Two sign-ins in a row must still leave exactly one scheduled alarm, so a repeat sign-in
      // cannot stack alarms.
      waitFor(signIn(new Intent(), "ann.lee@example.com", "Shopper1", remember)::isFinishing);
      waitFor(signIn(new Intent(), "ann.lee@example.com", "Shopper1", remember)::isFinishing);
      assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

      ShoppingBagView bag = openBag(new Intent().putExtra("source", "menu"));
      // When signed in, the bag's login button signs out. The test then expects the alarm gone and
      // the register button enabled.
      bag.findViewById(R.id.shopping_bag_login_btn).performClick();
      assertTrue(AccountSession.isLoggedOut());
      assertNull(shadowOf(alarms).peekNextScheduledAlarm());
      assertTrue(bag.findViewById(R.id.shopping_bag_register_btn).isEnabled());

      // A freshly built login form shows the saved email only when remember was true, and an empty
      // field otherwise.
      LoginView next = Robolectric.buildActivity(LoginView.class, new Intent()).setup().get();
      assertEquals(remember ? "ann.lee@example.com" : "",
          ((EditText) next.findViewById(R.id.edit_email_edt)).getText().toString());
    }
  }

  @Test
  public void aShopperLoggedOutOfFacebookIsToldThatThePostFailed() throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsView.class).putExtra("styleId", "101");
    ProductDetailsView details = Robolectric.buildActivity(ProductDetailsView.class, intent).setup().get();
    TextView title = (TextView) details.findViewById(R.id.productdetails_txt_title);
    // Sharing waits until the product has loaded, which is detected by a non-empty title.
    waitFor(() -> title.getText().length() > 0);
    details.findViewById(R.id.productdetails_btn_share).performClick();
    // The first Facebook tap in the share dialog logs in, so the next dialog offers logging out.
    ShadowDialog.getLatestDialog().findViewById(R.id.facebook_btn).performClick();

    // The next share dialog finds the log-in; its button logs out.
    details.findViewById(R.id.productdetails_btn_share).performClick();
    Dialog share = ShadowDialog.getLatestDialog();
    TextView facebook = (TextView) share.findViewById(R.id.facebook_btn);
    assertEquals(details.getString(R.string.facebook_logout), facebook.getText().toString());
    facebook.performClick();
    // Logging out finishes asynchronously. The test polls until the label reads log-in again
    // before posting.
    waitFor(() -> facebook.getText().toString().equals(details.getString(R.string.facebook_login)));

    // The wall-post count is taken beforehand, so the final check shows that the failed post added
    // nothing.
    int posts = FacebookSession.getWallPosts().size();
    share.findViewById(R.id.post_FB).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The failure toast is posted to the main looper. Idling it makes the toast exist before it is
    // read.
    ShadowLooper.idleMainLooper();
    assertEquals("Could not post on Facebook", ShadowToast.getTextOfLatestToast());
    assertEquals(posts, FacebookSession.getWallPosts().size());
  }

  @Test
  public void theSearchKeyOpensSearchForTheSectionButTheSignInFormsKeepIt() throws Exception
  {
    // The section extra "yourLook" is what the search screen must receive, translated into its own
    // value.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsView.class).putExtra("styleId", "101")
        .putExtra("from", "yourLook");
    ProductDetailsView details = Robolectric.buildActivity(ProductDetailsView.class, intent).setup().get();
    details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
    Intent search = shadowOf(details).getNextStartedActivity();
    assertEquals(SearchView.class.getName(), search.getComponent().getClassName());
    // The details screen passes on "yourstyle", not the "yourLook" it was opened with.
    assertEquals("yourstyle", search.getStringExtra("from"));

    LoginView login = Robolectric.buildActivity(LoginView.class, new Intent()).setup().get();
    login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
    // The login screen consumes the search key without starting anything. With its menu also
    // empty, search cannot be reached from the form.
    assertNull(shadowOf(login).getNextStartedActivity());
    RoboMenu menu = new RoboMenu(login);
    login.onPrepareOptionsMenu(menu);
    assertEquals(0, menu.size());
  }
}
