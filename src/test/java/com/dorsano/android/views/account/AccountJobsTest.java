/*
 * Drives the account screens against the StoreService from StandIn: sign-in from the bag, a
 * refused password, account creation after failed checks, link targets, the one-hour sign-out
 * alarm, sign-in at checkout and sharing a product. Service calls finish on other threads, so
 * tests poll with waitFor, which also runs the main looper to deliver handler messages. The
 * session is a static singleton, so every test starts and ends with no signed-in shopper and no
 * bag.
 */
package com.dorsano.android.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.bag.GuestCheckOutView;
import com.dorsano.android.views.bag.OrderSummaryView;
import com.dorsano.android.views.bag.ShoppingBagView;
import com.dorsano.android.views.shop.ProductDetailsView;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSession;
import unnamed.FacebookSession;
import unnamed.ServiceUrls;

/** The account jobs, each from the screen where the shopper starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
  /**
   * Seeded afresh before each test; tests read its state to check what the screens sent.
   */
  private StoreService standIn;

  @Before
  public void start()
  {
    standIn = StandIn.start();
    clearSession();
  }

  @After
  public void signOut()
  {
    clearSession();
  }

  /** Leaves no shopper signed in and no bag, for this test and the ones after it. */
  static void clearSession()
  {
    AccountSession.clearCredentials(RuntimeEnvironment.getApplication());
    AppSession.getInstance().setShoppingBag(null);
  }

  /**
   * Polls up to 250 times, 20 ms apart, for about 5 seconds, running pending main-looper work
   * after each sleep. The final assertTrue fails the test if the condition never held.
   */
  static void waitFor(BooleanSupplier done) throws Exception
  {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
    {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.getAsBoolean());
  }

  static ShoppingBagView openBag(Intent extras) throws Exception
  {
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class, extras).setup().get();
    View loading = bag.findViewById(R.id.shopping_bag_loading_dialog);
    // The bag's load has ended once its loading view is no longer visible.
    waitFor(() -> loading.getVisibility() != View.VISIBLE);
    return bag;
  }

  static LoginView signIn(Intent intent, String email, String password, boolean remember)
  {
    LoginView view = Robolectric.buildActivity(LoginView.class, intent).setup().get();
    ((EditText) view.findViewById(R.id.edit_email_edt)).setText(email);
    ((EditText) view.findViewById(R.id.edit_password_edt)).setText(password);
    if (remember)
    {
      view.findViewById(R.id.rememberemail_rllayout).performClick();
    }
    // Returns right after the click. Sign-in runs in the background, so callers wait on
    // isFinishing or on an alert.
    view.findViewById(R.id.sign_in_btn).performClick();
    return view;
  }

  static String alertMessage() throws Exception
  {
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    // Resetting clears the latest dialog, so the next call waits for a new alert instead of
    // returning this one again.
    ShadowAlertDialog.reset();
    return message;
  }

  @Test
  public void signInFromTheBagReturnsToItAndRemembersTheEmail() throws Exception
  {
    ShoppingBagView bag = openBag(new Intent().putExtra("source", "menu"));
    bag.findViewById(R.id.shopping_bag_login_btn).performClick();
    // The bag starts sign-in for a result; the test takes that intent and later feeds the result
    // back by hand with receiveResult.
    Intent toLogin = shadowOf(bag).getNextStartedActivityForResult().intent;
    LoginView login = signIn(toLogin, "ann.lee@example.com", "Shopper1", true);
    waitFor(login::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

    shadowOf(bag).receiveResult(toLogin, Activity.RESULT_OK, null);
    View loading = bag.findViewById(R.id.shopping_bag_loading_dialog);
    // Both conditions are needed, because a hidden loading view alone does not show that a bag was
    // stored.
    waitFor(() -> loading.getVisibility() != View.VISIBLE && AppSession.getInstance().getShoppingBag() != null);
    assertEquals("1001", AppSession.getInstance().getShoppingBag().getShopperId());
    assertFalse(bag.findViewById(R.id.shopping_bag_register_btn).isEnabled());

    // A fresh sign-in screen shows the remembered email, which proves the remember option was
    // saved.
    LoginView next = Robolectric.buildActivity(LoginView.class, new Intent()).setup().get();
    assertEquals("ann.lee@example.com", ((EditText) next.findViewById(R.id.edit_email_edt)).getText().toString());
  }

  @Test
  public void aWrongPasswordIsToldAndTheFormComesBack() throws Exception
  {
    LoginView login = signIn(new Intent(), "ann.lee@example.com", "Shopper2", false);
    assertEquals("Incorrect Login ID or Password", alertMessage());
    // After the refusal the loading view is hidden and the button enabled again, so the shopper
    // can retry.
    assertEquals(View.GONE, login.findViewById(R.id.signIn_loading_dialog).getVisibility());
    assertTrue(login.findViewById(R.id.sign_in_btn).isEnabled());
    assertFalse(login.isFinishing());
    assertTrue(AccountSession.isLoggedOut());
  }

  @Test
  public void aValidFormCreatesTheAccountAfterTheChecksHaveToldWhatIsWrong() throws Exception
  {
    ShoppingBagView bag = openBag(new Intent().putExtra("source", "menu"));
    bag.findViewById(R.id.shopping_bag_register_btn).performClick();
    Intent toCreate = shadowOf(bag).getNextStartedActivityForResult().intent;
    CreateAccountView form = Robolectric.buildActivity(CreateAccountView.class, toCreate).setup().get();

    // Each submit fills all six fields and expects the text of the first failing check, from an
    // empty form through to a password mismatch.
    assertEquals(form.getString(R.string.validateName), submit(form, "", "", "", "", "", ""));
    assertEquals(form.getString(R.string.validatePostalCode), submit(form, "Bo Chen", "bo@example.com", "bo@example.com", "", "", ""));
    // Only the start of the password rule's text is compared.
    assertTrue(submit(form, "Bo Chen", "bo@example.com", "bo@example.com", "letters", "letters", "98101").startsWith("Passwords must be"));
    assertEquals(form.getString(R.string.validateEmailAndConfirmEmail), submit(form, "Bo Chen", "bo@example.com", "bo2@example.com", "Secret12", "Secret12", "98101"));
    assertEquals(form.getString(R.string.validatePasswordAndConfirmPassword), submit(form, "Bo Chen", "bo@example.com", "bo@example.com", "Secret12", "Secret13", "98101"));
    assertTrue(AccountSession.isLoggedOut());

    fill(form, "Bo Chen", "bo@example.com", "bo@example.com", "Secret12", "Secret12", "98101");
    // The checkbox row is ticked before the valid submit.
    form.findViewById(R.id.chkbox_rlLayout).performClick();
    form.findViewById(R.id.create_account_submit_btn).performClick();
    waitFor(form::isFinishing);
    // The new shopper is looked up by email in the service's state, and the app's session must
    // hold that shopper's id.
    StoreState.Shopper created = standIn.area(StoreState.class).shopperByEmail("bo@example.com");
    assertNotNull(created);
    assertEquals(created.id, AccountSession.getShopperId());

    // The bag gets RESULT_CANCELED here, yet the register button must still end disabled, since
    // the shopper is signed in either way.
    shadowOf(bag).receiveResult(toCreate, Activity.RESULT_CANCELED, null);
    View register = bag.findViewById(R.id.shopping_bag_register_btn);
    waitFor(() -> !register.isEnabled());
    LoginView next = Robolectric.buildActivity(LoginView.class, new Intent()).setup().get();
    assertEquals("bo@example.com", ((EditText) next.findViewById(R.id.edit_email_edt)).getText().toString());
  }

  private static void fill(CreateAccountView form, String... values)
  {
    // The order of the fields matches the order of values given to fill and submit.
    int[] ids = {R.id.name_edit, R.id.emailId_edit, R.id.confirmemailId_edit, R.id.password_edit, R.id.confirmpassword_edit,
        R.id.postalcode_edit};
    for (int i = 0; i < ids.length; i++)
    {
      ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }
  }

  private static String submit(CreateAccountView form, String... values) throws Exception
  {
    fill(form, values);
    form.findViewById(R.id.create_account_submit_btn).performClick();
    return alertMessage();
  }

  @Test
  public void theForgotPasswordAndPolicyLinksOpenTheirPages() throws Exception
  {
    LoginView login = Robolectric.buildActivity(LoginView.class, new Intent()).setup().get();
    CreateAccountView form = Robolectric.buildActivity(CreateAccountView.class, new Intent()).setup().get();
    // Each row holds the screen, the id of the view to click and the URL the opened page must
    // carry.
    Object[][] links = {
        {login, R.id.password_forgot_txt, ServiceUrls.PASSWORD_REMINDER_URL},
        {login, R.id.Signin_privacy_policy, ServiceUrls.PRIVACY_POLICY_URL},
        {login, R.id.SignIn_return_policy, ServiceUrls.RETURN_POLICY_URL},
        {login, R.id.SignIn_terms_conditions, ServiceUrls.TERMS_OF_USE_URL},
        {form, R.id.CreateAcc_privacy_policy, ServiceUrls.PRIVACY_POLICY_URL},
        {form, R.id.CreateAcc_return_policy, ServiceUrls.RETURN_POLICY_URL},
        {form, R.id.CreateAcc_terms_conditions, ServiceUrls.TERMS_OF_USE_URL}};
    for (Object[] link : links)
    {
      Activity screen = (Activity) link[0];
      screen.findViewById((Integer) link[1]).performClick();
      Intent page = shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, page.getAction());
      assertEquals(link[2], page.getDataString());
    }
  }

  @Test
  public void anHourAfterSignInTheAlarmSignsOutAndOpensTheSignInScreen() throws Exception
  {
    LoginView login = signIn(new Intent(), "ann.lee@example.com", "Shopper1", false);
    waitFor(login::isFinishing);
    assertFalse(AccountSession.isLoggedOut());

    AlarmManager alarms = (AlarmManager) login.getSystemService(Context.ALARM_SERVICE);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
    // The alarm must be set at least 3,590 seconds ahead: an hour less ten seconds' slack for the
    // time since sign-in.
    assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + 3590 * 1000L);
    shadowOf(alarms).fireAlarm(alarm);
    // Runs whatever the firing alarm posted to the main thread before the checks.
    ShadowLooper.idleMainLooper();

    assertTrue(AccountSession.isLoggedOut());
    assertFalse(AppSession.getInstance().isSignedIn());
    // The sign-in screen is read from the application's shadow, because the alarm starts it
    // outside any activity.
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LoginView.class.getName(), opened.getComponent().getClassName());
  }

  @Test
  public void signInAtCheckoutMergesTheGuestBagAndOpensTheSummaryOrWithoutASavedAddressTheGuestForm() throws Exception
  {
    // Each row holds the email, password, expected shopper id and next screen. The first shopper,
    // with a saved address, gets the order summary; the second, without one, gets the guest form.
    String[][] shoppers = {{"ann.lee@example.com", "Shopper1", "1001", OrderSummaryView.class.getName()},
        {"sam.ortiz@example.com", "Shopper2", "1002", GuestCheckOutView.class.getName()}};
    for (String[] shopper : shoppers)
    {
      // Session and dialogs are cleared on each pass, so the second shopper also starts with a new
      // guest bag.
      clearSession();
      ShadowDialog.reset();
      ShoppingBagView bag = openBag(new Intent().putExtra("source", "checkout").putExtra("skuId", 10101).putExtra("styleId", 101));
      // The bag must not yet belong to the shopper, so the later id check shows that the bags were
      // merged.
      assertFalse(shopper[2].equals(AppSession.getInstance().getShoppingBag().getShopperId()));
      bag.findViewById(R.id.shopping_bag_checkout_btn).performClick();
      // The button's presence is checked as well, so only the dialog that offers sign-in ends the
      // wait.
      waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.signinButton) != null);
      ShadowDialog.getLatestDialog().findViewById(R.id.signinButton).performClick();
      Intent toLogin = shadowOf(bag).getNextStartedActivityForResult().intent;
      assertTrue(toLogin.getBooleanExtra("checkout", false));

      LoginView login = signIn(toLogin, shopper[0], shopper[1], false);
      waitFor(login::isFinishing);
      assertEquals("Retrieving your bag…", ((TextView) login.findViewById(R.id.signIn_loading_txt)).getText().toString());
      Intent next = shadowOf(login).getNextStartedActivity();
      assertEquals(shopper[3], next.getComponent().getClassName());
      // Only the guest form gets from=ShoppingBag; the summary gets no such extra.
      assertEquals(shopper[3].endsWith("GuestCheckOutView") ? "ShoppingBag" : null, next.getStringExtra("from"));
      assertEquals(shopper[2], AppSession.getInstance().getShoppingBag().getShopperId());
      // After the merge the bag holds exactly the one item added as a guest.
      assertEquals(1, AppSession.getInstance().getShoppingBag().getItems().size());
    }
  }

  @Test
  public void aProductSharedOnFacebookIsOnTheWallWithItsNameAndLink() throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsView.class).putExtra("styleId", "101");
    ProductDetailsView details = Robolectric.buildActivity(ProductDetailsView.class, intent).setup().get();
    TextView title = (TextView) details.findViewById(R.id.productdetails_txt_title);
    // The title is filled once the style has loaded in the background.
    waitFor(() -> title.getText().length() > 0);
    details.findViewById(R.id.productdetails_btn_share).performClick();
    Dialog share = ShadowDialog.getLatestDialog();
    share.findViewById(R.id.facebook_btn).performClick();
    share.findViewById(R.id.post_FB).performClick();
    AlertDialog post = ShadowAlertDialog.getLatestAlertDialog();
    post.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("Posted on Facebook Successfully", ShadowToast.getTextOfLatestToast());
    List<Bundle> wall = FacebookSession.getWallPosts();
    Bundle last = wall.get(wall.size() - 1);
    // The last wall post must carry the product title as shown and the expected product link.
    assertEquals(title.getText().toString(), last.getString("name"));
    assertEquals("http://shop.example/s/Alder%20Row/101", last.getString("link"));
  }
}
