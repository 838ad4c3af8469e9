/*
 * End-to-end checkout tests that drive the bag, order summary, address, payment, promotion and
 * confirmation screens through Robolectric against the store service that StandIn.start() returns.
 * Each test seeds the shopper's bag and profile through the StoreState area, taps through the
 * screens, and hands results back by hand with opened and returnTo, since Robolectric does not
 * return activity results itself. idleUntil runs the main looper and polls, because the screens
 * load in the background. Failures are produced by routing calls under a path prefix (serveFrom)
 * or by pointing at a closed port (serviceUnreachable); tearDown always restores the static
 * AppConfig.serviceBase.
 */
package com.dorsano.android.views.bag;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.common.AppConfig;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import unnamed.AppSession;
import unnamed.CheckoutInfo;
import unnamed.CreditCardListParser;
import unnamed.CheckoutStatus;

/** Checkout from the bag to the placed order, on the screens, against the store service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest
{
  /** A call that the service cannot complete: it answers status 500. */
  private static final StoreService.Route FAILS = call -> {
    // The exception's text reappears in the app's alert, as "The service could not complete the
    // request: The service is down."
    throw new IllegalStateException("The service is down.");
  };

  private StoreService service;
  /**
   * The StoreState area holds the service's data. Changes a test makes to a shopper's bag or
   * profile are seen by the app's next call.
   */
  private StoreState state;

  @Before
  public void setUp() throws Exception
  {
    service = StandIn.start();
    state = service.area(StoreState.class);
    // Resetting clears alerts kept from earlier tests, so dialog() and the alert helpers only see
    // this test's dialogs.
    ShadowAlertDialog.reset();
    // A fresh start of the app: no bag and no checkout yet.
    AppSession.getInstance().setShoppingBag(null);
    AppSession.getInstance().setCheckoutInfo(new CheckoutInfo());
    AppSession.getInstance().setAccount(new CheckoutStatus());
  }

  @After
  public void tearDown()
  {
    // serveFrom and serviceUnreachable change a static field that every later test reads, so it is
    // always reset to the plain service base.
    AppConfig.serviceBase = service.baseUrl();
  }

  /** Points the app at the stand-in under the prefix, where the calls get the answers of the routes added for it. */
  private void serveFrom(String prefix)
  {
    // For example, with "/down" a call to path /x goes to /down/x, which matches the routes the
    // test added with the "/down/.*" pattern.
    AppConfig.serviceBase = service.baseUrl() + prefix;
  }

  /** Points the app at a port where nothing answers. */
  private static void serviceUnreachable() throws IOException
  {
    // The socket only reserves a free port number. Closing it on leaving the try block leaves
    // nothing listening there, so the app's calls are refused.
    try (ServerSocket closed = new ServerSocket(0))
    {
      AppConfig.serviceBase = "http://localhost:" + closed.getLocalPort();
    }
  }

  /**
   * Polls up to 1000 times, idling the main looper each round so callbacks posted by background
   * work run. It then sleeps 10 ms, so the wait lasts at least about 10 seconds before the test
   * fails.
   */
  private static void idleUntil(BooleanSupplier done) throws InterruptedException
  {
    for (int i = 0; i < 1000; i++)
    {
      shadowOf(getMainLooper()).idle();
      if (done.getAsBoolean())
      {
        return;
      }
      Thread.sleep(10);
    }
    fail("the screen did not show the result");
  }

  private static String text(Activity screen, int id)
  {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  private static void type(Activity screen, int id, String text)
  {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  /** The screen the parent started for a result, opened. */
  private static <T extends Activity> T opened(Activity parent, Class<T> type) throws InterruptedException
  {
    // The parent may start the child only after a background call finishes, so the request is
    // waited for rather than read at once.
    idleUntil(() -> shadowOf(parent).peekNextStartedActivityForResult() != null);
    // get, unlike peek, consumes the request, so the next call to opened sees the following start.
    Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // The child is built from the very intent the parent sent, so any extras the parent added
    // reach it.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Hands a finished screen's result back to the screen that started it. */
  private static void returnTo(Activity parent, Activity child) throws InterruptedException
  {
    idleUntil(child::isFinishing);
    // The child's own intent stands in the request position, and the result data is null. The
    // parent's result handler therefore gets only the result code and must read everything else
    // from shared state.
    shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
  }

  private static AlertDialog dialog()
  {
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  private static void chooseInDialog(String item)
  {
    // Items are matched by their adapter value, and the position found is clicked. A missing label
    // fails with its name.
    for (int i = 0; i < dialog().getListView().getAdapter().getCount(); i++)
    {
      if (dialog().getListView().getAdapter().getItem(i).equals(item))
      {
        shadowOf(dialog()).clickOnItem(i);
        return;
      }
    }
    fail("no " + item + " in the dialog");
  }

  /** Waits for an alert with this title or message and returns it. */
  private static AlertDialog alertShows(String text) throws InterruptedException
  {
    // A one-element array lets the lambda record the dialog, since it cannot assign a local
    // variable.
    AlertDialog[] found = new AlertDialog[1];
    idleUntil(() -> {
      for (Dialog shown : ShadowDialog.getShownDialogs())
      {
        // ProgressDialog is excluded because it is itself an AlertDialog. String.valueOf turns a
        // missing title or message into "null", so comparing never throws. Among several matches,
        // the last one shown wins.
        if (shown.isShowing() && shown instanceof AlertDialog && !(shown instanceof ProgressDialog)
            && (text.equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle()))
                || text.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))))
        {
          found[0] = (AlertDialog) shown;
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** The bag as the menu opens it, loaded. */
  private static ShoppingBagView bag() throws InterruptedException
  {
    // The "menu" source opens the bag without adding anything to it.
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class, new Intent().putExtra("source", "menu"))
        .setup().get();
    // The bag counts as loaded once its loading view is no longer visible.
    idleUntil(() -> bag.findViewById(R.id.shopping_bag_loading_dialog).getVisibility() != View.VISIBLE);
    return bag;
  }

  private static OrderSummaryView summary(Activity parent) throws InterruptedException
  {
    OrderSummaryView summary = opened(parent, OrderSummaryView.class);
    // Both conditions are needed: the layout becomes visible, and the total view must exist before
    // total() reads it.
    idleUntil(() -> summary.findViewById(R.id.summarylayout).getVisibility() == View.VISIBLE
        && summary.findViewById(R.id.ordertotal) != null);
    return summary;
  }

  /** Ann, signed in with two Linen Shirts (19.50) and a Striped Tee (22.75) in her bag, taps Checkout. */
  private OrderSummaryView checkout() throws Exception
  {
    // Shopper id "1001" is the same key the StoreState bag is seeded under, so the app loads these
    // two lines. Goods come to 2 × 19.50 + 22.75 = 61.75.
    AccountSession.saveCredentials(RuntimeEnvironment.getApplication(), "ann.lee@example.com", "1001", false, "Ann");
    state.shopper("1001").bag.add(new JSONObject().put("ItemId", 1).put("StyleId", 101).put("SkuId", 10101)
        .put("Quantity", 2));
    state.shopper("1001").bag.add(new JSONObject().put("ItemId", 2).put("StyleId", 102).put("SkuId", 10201)
        .put("Quantity", 1));
    ShoppingBagView bag = bag();
    bag.findViewById(R.id.shopping_bag_checkout_btn).performClick();
    return summary(bag);
  }

  private static String total(Activity summary)
  {
    return text(summary, R.id.ordertotal);
  }

  @Test
  public void signedInShopperAddsAShippingAddressAfterABadZipIsRefused() throws Exception
  {
    OrderSummaryView summary = checkout();
    // 61.75 of goods plus 5.95 standard shipping is 67.70. The remaining 6.18 is the tax for the
    // default Seattle address.
    assertEquals("$73.88", total(summary));
    assertEquals("1200 Pine St, Apt 4 \nSeattle WA 98101", text(summary, R.id.shipAdr_txt));

    summary.findViewById(R.id.shipAdrlayout).performClick();
    ShippingAddressView addresses = opened(summary, ShippingAddressView.class);
    idleUntil(() -> ((LinearLayout) addresses.findViewById(R.id.itemsLayout)).getChildCount() == 2);
    // From the summary, the address list opens with the current address, at view id 0, already
    // checked.
    assertTrue(((CheckBox) addresses.findViewById(0)).isChecked());
    addresses.findViewById(R.id.addAddressLayout).performClick();
    type(addresses, R.id.txt_EditFirstName, "Ann");
    type(addresses, R.id.txt_EditLastName, "Lee");
    type(addresses, R.id.txt_editAddress1, "1 Main St");
    type(addresses, R.id.txt_EditCity, "Portland");
    addresses.findViewById(R.id.State_alert).performClick();
    chooseInDialog("Oregon");
    // The first Done, with ZIP 00000, must be refused with the invalid-address alert. Only after
    // fixing the ZIP may the screen close.
    type(addresses, R.id.txt_EditZip, "00000");
    type(addresses, R.id.txt_EditPhone, "5035550100");
    type(addresses, R.id.txt_EditEmail, "ann.lee@example.com");
    addresses.findViewById(R.id.btn_done).performClick();
    alertShows("Invalid Shipping Address").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    type(addresses, R.id.txt_EditZip, "97205");
    addresses.findViewById(R.id.btn_done).performClick();
    returnTo(summary, addresses);
    idleUntil(() -> text(summary, R.id.shipAdr_txt).equals("1 Main St,  \nPortland OR 97205"));
    assertEquals("$0.00", text(summary, R.id.salestax));
    // Oregon adds no tax, as the $0.00 line shows: 61.75 + 5.95 = 67.70.
    assertEquals("$67.70", total(summary));
  }

  @Test
  public void aSavedHawaiiAddressShipsOnlyByItsOwnMethod() throws Exception
  {
    OrderSummaryView summary = checkout();
    summary.findViewById(R.id.shipAdrlayout).performClick();
    ShippingAddressView addresses = opened(summary, ShippingAddressView.class);
    idleUntil(() -> ((LinearLayout) addresses.findViewById(R.id.itemsLayout)).getChildCount() == 2);
    View hawaii = ((LinearLayout) addresses.findViewById(R.id.itemsLayout)).getChildAt(1);
    assertEquals("Honolulu Hawaii 96813", ((TextView) hawaii.findViewById(R.id.txt_City)).getText().toString());
    // Checking the second row's box (view id 1) unchecks the first, so only one address is chosen.
    addresses.findViewById(1).performClick();
    assertFalse(((CheckBox) addresses.findViewById(0)).isChecked());
    addresses.findViewById(R.id.btn_done).performClick();
    returnTo(summary, addresses);
    idleUntil(() -> text(summary, R.id.shipAdr_txt).contains("Honolulu HI 96813"));
    Spinner methods = (Spinner) summary.findViewById(R.id.spShippingmethod);
    // For the Hawaii address the spinner is rebuilt with the AK/HI method alone.
    assertEquals(1, methods.getCount());
    assertEquals("AK/HI Standard ($19.95)", methods.getSelectedItem());
    // 61.75 + 19.95 = 81.70. The remaining 2.78 is that address's tax.
    assertEquals("$84.48", total(summary));
    // No alert may appear on the way. Only loading dialogs may still be showing.
    assertTrue(ShadowDialog.getShownDialogs().stream()
        .noneMatch(shown -> shown.isShowing() && !(shown instanceof ProgressDialog)));
  }

  @Test
  public void anotherShipMethodChangesTheTotal() throws Exception
  {
    OrderSummaryView summary = checkout();
    Spinner methods = (Spinner) summary.findViewById(R.id.spShippingmethod);
    assertEquals(3, methods.getCount());
    assertEquals("Standard ($5.95)", methods.getSelectedItem());
    // Free standard shipping frees the standard method only.
    summary.findViewById(R.id.enter_promolayout).performClick();
    type(summary, R.id.et_Promo, "SHIPFREE");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    // SHIPFREE is confirmed by the standard method's shipping dropping to $0.00 before another
    // method is chosen.
    idleUntil(() -> text(summary, R.id.shipping).equals("$0.00"));
    methods.setSelection(1);
    // Express at index 1 costs its full price: 61.75 + 14.95 + 6.18 tax = 82.88, so the
    // free-shipping promotion does not carry over.
    idleUntil(() -> total(summary).equals("$82.88"));
    assertEquals("$14.95", text(summary, R.id.shipping));
    // The reloaded spinner shows the chosen method and asks for nothing more.
    View shownTotal = summary.findViewById(R.id.ordertotal);
    // After a pause and an idle, the total must still be the same view object, which shows the
    // summary did not rebuild itself again after the method change.
    Thread.sleep(200);
    shadowOf(getMainLooper()).idle();
    assertEquals(shownTotal, summary.findViewById(R.id.ordertotal));
    assertEquals("Express ($14.95)", methods.getSelectedItem());
  }

  /** Opens the payment screen from the summary. */
  private static PaymentView payment(OrderSummaryView summary) throws InterruptedException
  {
    summary.findViewById(R.id.paymentlayout).performClick();
    return opened(summary, PaymentView.class);
  }

  /** The payment screen with the saved cards listed. */
  private static PaymentView savedCards(OrderSummaryView summary) throws InterruptedException
  {
    PaymentView payment = payment(summary);
    // Two saved cards are expected, so the wait ends once both rows exist.
    idleUntil(() -> ((LinearLayout) payment.findViewById(R.id.itemsLayout)).getChildCount() == 2);
    return payment;
  }

  /**
   * Fills the new card form: type, number, security code and the billing address in the state given ("": none chosen),
   * or with a null state, leaves the prefilled address.
   */
  private static void newCard(PaymentView payment, String type, String number, String state)
  {
    payment.findViewById(R.id.CardType_alert).performClick();
    chooseInDialog(type);
    type(payment, R.id.txt_EditCardNumber, number);
    type(payment, R.id.txt_EditSecCode, "123");
    // Null leaves the billing address the screen prefilled, as on the guest path. An empty state
    // fills every field but skips the state dialog.
    if (state != null)
    {
      type(payment, R.id.txt_EditFirstName, "Ann");
      type(payment, R.id.txt_EditLastName, "Lee");
      type(payment, R.id.txt_editAddress1, "9 Elm St");
      type(payment, R.id.txt_EditCity, "Chicago");
      if (!state.isEmpty())
      {
        payment.findViewById(R.id.State_alert).performClick();
        chooseInDialog(state);
      }
      type(payment, R.id.txt_EditZip, "60601");
      type(payment, R.id.txt_EditPhone, "3125550100");
      type(payment, R.id.txt_EditEmail, "ann.lee@example.com");
    }
  }

  /** Places the order from the summary and returns the confirmation screen. */
  private static OrderCompleteView placeOrder(OrderSummaryView summary) throws InterruptedException
  {
    summary.findViewById(R.id.btn_placeorder).performClick();
    return opened(summary, OrderCompleteView.class);
  }

  @Test
  public void payWithASavedCardAndPlaceTheOrder() throws Exception
  {
    OrderSummaryView summary = checkout();
    // Placing the order stays disabled until a payment has been returned to the summary.
    assertFalse(summary.findViewById(R.id.btn_placeorder).isEnabled());
    PaymentView payment = savedCards(summary);
    assertTrue(((CheckBox) payment.findViewById(0)).isChecked());
    assertEquals("Visa **** 1111", text(payment, R.id.txt_cardtype));
    payment.findViewById(R.id.btn_done).performClick();
    // The saved card needs a security code. Done without one must raise this alert first.
    alertShows("Please enter a security code").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Typing three digits into the view with id 1000 satisfies the security-code alert above.
    type(payment, 1000, "123");
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    // The summary shows the card as "Visa ****1111", without the space the payment screen uses.
    idleUntil(() -> text(summary, R.id.payment_txt).equals("Visa ****1111"));
    assertTrue(summary.findViewById(R.id.btn_placeorder).isEnabled());

    OrderCompleteView complete = placeOrder(summary);
    // The order number is expected as "D" followed by digits.
    assertTrue(text(complete, R.id.txt_OrderNo).matches("D\\d+"));
    complete.findViewById(R.id.btn_done).performClick();
    // Done on the confirmation starts the bag. The test builds that bag from the intent to show
    // that it is now empty.
    Intent toBag = shadowOf(complete).getNextStartedActivity();
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class, toBag).setup().get();
    idleUntil(() -> bag.findViewById(R.id.shopping_bag_empty_msg_text).getVisibility() == View.VISIBLE);
    assertTrue(AppSession.getInstance().getShoppingBag().getItems().isEmpty());
  }

  @Test
  public void savedCardsAreListedWhenTheAnswerNamesNoDefaultCard() throws Exception
  {
    // The answer has a card but no default-card entry, and the card must still be stored in
    // AppSession.
    new CreditCardListParser().parse("{\"CreditCards\":[{\"Id\":\"7\",\"CardholderName\":{\"FirstName\":\"Ann\"}}]}");
    assertEquals(1, AppSession.getInstance().getCreditCards().getItems().size());
  }

  @Test
  public void payWithANewCardAfterAWrongNumberIsRefused() throws Exception
  {
    OrderSummaryView summary = checkout();
    PaymentView payment = savedCards(summary);
    payment.findViewById(R.id.addCardLayout).performClick();
    // Starting a new card unchecks the saved card, so only the new one pays.
    assertFalse(((CheckBox) payment.findViewById(0)).isChecked());
    newCard(payment, "Master Card", "5555555555554445", "");
    payment.findViewById(R.id.btn_done).performClick();
    // With no state chosen, the required-fields alert comes before any check of the card number.
    alertShows("Please fill in all required fields to proceed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    payment.findViewById(R.id.State_alert).performClick();
    chooseInDialog("Illinois");
    payment.findViewById(R.id.btn_done).performClick();
    // Once the address is complete, this number (differing from the accepted one only in its last
    // digit) is refused.
    alertShows("The card number is not valid.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    type(payment, R.id.txt_EditCardNumber, "5555555555554444");
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    // MasterCard shows as one word on the summary, whatever the dialog label.
    idleUntil(() -> text(summary, R.id.payment_txt).equals("MasterCard ****4444"));
  }

  @Test
  public void payWithAGiftCardThatCoversTheOrderAfterAWrongPinIsRefused() throws Exception
  {
    OrderSummaryView summary = checkout();
    PaymentView payment = savedCards(summary);
    // Tapping the saved card unchecks it, so the gift card is the only payment.
    payment.findViewById(0).performClick();
    payment.findViewById(R.id.addgiftLayout).performClick();
    type(payment, R.id.txt_EditGiftNumber, "6006492222222222");
    type(payment, R.id.txt_EditAccessNumber, "1234");
    payment.findViewById(R.id.btn_done).performClick();
    // With access number 1234 this gift card is refused. 4321, typed next, is accepted.
    alertShows("The gift card/Dorsano Note information you entered is not valid.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    type(payment, R.id.txt_EditAccessNumber, "4321");
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    idleUntil(() -> text(summary, R.id.giftcard_txt).equals("Gift Card ************2222"));
    // The gift card covers the whole 73.88, which leaves a total of $0.00. The order can then be
    // placed with no other card.
    assertEquals("-$73.88", text(summary, R.id.giftcardcharge));
    assertEquals("$0.00", total(summary));
    assertTrue(text(placeOrder(summary), R.id.txt_OrderNo).matches("D\\d+"));
  }

  @Test
  public void aGiftCardPaysPartAndTheSavedCardTheRest() throws Exception
  {
    OrderSummaryView summary = checkout();
    PaymentView payment = savedCards(summary);
    type(payment, 1000, "123");
    payment.findViewById(R.id.addgiftLayout).performClick();
    type(payment, R.id.txt_EditGiftNumber, "6006491111111111");
    type(payment, R.id.txt_EditAccessNumber, "1234");
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    idleUntil(() -> text(summary, R.id.giftcard_txt).equals("Gift Card ************1111"));
    // This card pays 25.00, and the saved Visa pays the rest: 73.88 − 25.00 = 48.88.
    assertEquals("-$25.00", text(summary, R.id.giftcardcharge));
    assertEquals("$48.88", total(summary));
    assertEquals("Visa ****1111", text(summary, R.id.payment_txt));
  }

  @Test
  public void anOrderTheServiceRefusesStaysOnTheSummaryWithItsReason() throws Exception
  {
    OrderSummaryView summary = checkout();
    PaymentView payment = savedCards(summary);
    type(payment, 1000, "123");
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    idleUntil(() -> summary.findViewById(R.id.btn_placeorder).isEnabled());
    // The bag was emptied on another device meanwhile.
    state.shopper("1001").bag.clear();
    summary.findViewById(R.id.btn_placeorder).performClick();
    // The service's own reason is shown, and no confirmation screen is started.
    alertShows("Your bag is empty.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertNull(shadowOf(summary).getNextStartedActivityForResult());
    // The same tap with nothing listening gives the unreachable message instead.
    serviceUnreachable();
    summary.findViewById(R.id.btn_placeorder).performClick();
    alertShows("Unable to reach Dorsano.com.");
  }

  /** Waits for the service's error, closes it and checks that no spinner stays over the screen. */
  private static void unexpectedError(ProgressDialog spinner) throws InterruptedException
  {
    alertShows("Unexpected Error").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The spinner must be closed by the time the error is dismissed, or it would stay over the
    // screen.
    assertFalse(spinner.isShowing());
  }

  @Test
  public void aPaymentTheServiceCannotCompleteShowsItsErrorWithoutTheSpinner() throws Exception
  {
    PaymentView payment = savedCards(checkout());
    type(payment, 1000, "123");
    // Under /down, the billing-address PUT answers an AddressId, while every other PUT and POST
    // fails. The failure therefore comes after the address step.
    service.route("PUT", "/down/.*/billingaddress", call -> new JSONObject().put("AddressId", "1"));
    service.route("PUT", "/down/.*", FAILS);
    service.route("POST", "/down/.*", FAILS);
    serveFrom("/down");
    // The saved card alone, then with a gift card; a new card with the gift card, then alone.
    payment.findViewById(R.id.btn_done).performClick();
    unexpectedError(payment.loadingDialog);
    payment.findViewById(R.id.addgiftLayout).performClick();
    type(payment, R.id.txt_EditGiftNumber, "6006491111111111");
    type(payment, R.id.txt_EditAccessNumber, "1234");
    payment.findViewById(R.id.btn_done).performClick();
    unexpectedError(payment.loadingDialog);
    payment.findViewById(R.id.addCardLayout).performClick();
    newCard(payment, "Visa", "4111111111111111", "Illinois");
    payment.findViewById(R.id.btn_done).performClick();
    unexpectedError(payment.loadingDialog);
    payment.findViewById(R.id.addgiftLayout).performClick();
    payment.findViewById(R.id.btn_done).performClick();
    unexpectedError(payment.loadingDialog);
  }

  @Test
  public void anEmployeePayingWithAnotherCardIsToldWhenTheDiscountCannotBeTakenOff() throws Exception
  {
    PaymentView payment = savedCards(checkout());
    type(payment, 1000, "123");
    // The payment PUT succeeds and marks the account as an employee, which leads to a DELETE that
    // takes the discount off.
    StoreService.Route paid = call -> new JSONObject().put("Message", "Success").put("AccountType", "employee");
    service.route("PUT", "/refused/.*", paid);
    service.route("DELETE", "/refused/.*", FAILS);
    service.route("PUT", "/garbled/.*", paid);
    // A plain string is not the expected JSON, and the test expects the same message as when
    // nothing can be reached.
    service.route("DELETE", "/garbled/.*", call -> "Service Unavailable");
    serveFrom("/refused");
    payment.findViewById(R.id.btn_done).performClick();
    // The alert is this prefix followed by the message of the exception thrown in FAILS.
    alertShows("The service could not complete the request: The service is down.")
        .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertFalse(payment.loadingDialog.isShowing());
    serveFrom("/garbled");
    payment.findViewById(R.id.btn_done).performClick();
    alertShows("Unable to reach Dorsano.com.");
    assertFalse(payment.loadingDialog.isShowing());
  }

  @Test
  public void theAddressListOpensWithNoneChosenAndTellsWhenTheServiceCannotTakeOne() throws Exception
  {
    AccountSession.saveCredentials(RuntimeEnvironment.getApplication(), "ann.lee@example.com", "1001", false, "Ann");
    // Built without the summary's intent, the list opens with no address checked.
    ShippingAddressView addresses = Robolectric.buildActivity(ShippingAddressView.class).setup().get();
    idleUntil(() -> ((LinearLayout) addresses.findViewById(R.id.itemsLayout)).getChildCount() == 2);
    assertFalse(((CheckBox) addresses.findViewById(0)).isChecked());
    addresses.findViewById(1).performClick();
    service.route("PUT", "/down/.*", FAILS);
    serveFrom("/down");
    addresses.findViewById(R.id.btn_done).performClick();
    unexpectedError(addresses.progressDialog);
  }

  /** Chooses the billing country on the payment screen and types a postal code there. */
  private static String postalCode(PaymentView payment, String country, String code)
  {
    Spinner countries = (Spinner) payment.findViewById(R.id.sp_Country);
    // The country is chosen by its adapter label. Idling then lets the selection listener run
    // before any typing.
    countries.setSelection(((ArrayAdapter<String>) countries.getAdapter()).getPosition(country));
    shadowOf(getMainLooper()).idle();
    EditText zip = (EditText) payment.findViewById(R.id.txt_EditZip);
    // The field's text is read back after appending, so any rule that dropped letters or spaces
    // for that country would show as a mismatch.
    zip.append(code);
    return zip.getText().toString();
  }

  @Test
  public void aCanadianOrBritishPostalCodeCanBeTyped() throws Exception
  {
    PaymentView payment = savedCards(checkout());
    payment.findViewById(R.id.addCardLayout).performClick();
    assertEquals("M5V 2T6", postalCode(payment, "Canada", "M5V 2T6"));
    assertEquals("SW1A 1AA", postalCode(payment, "United Kingdom", "SW1A 1AA"));

    GuestCheckOutView guest = Robolectric.buildActivity(GuestCheckOutView.class).setup().get();
    guest.findViewById(R.id.Country_alert).performClick();
    chooseInDialog("Canada");
    ((EditText) guest.findViewById(R.id.txt_EditZip)).append("M5V 2T6");
    assertEquals("M5V 2T6", text(guest, R.id.txt_EditZip));
  }

  /** A guest who has just put a Linen Shirt in the bag taps Checkout and continues as a guest. */
  private static GuestCheckOutView guestCheckout() throws InterruptedException
  {
    // Clearing the credentials makes the bag treat the shopper as a guest.
    AccountSession.clearCredentials(RuntimeEnvironment.getApplication());
    // The "details" source with style and SKU extras puts one Linen Shirt in the bag.
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class,
        new Intent().putExtra("source", "details").putExtra("styleId", 101).putExtra("skuId", 10101)).setup().get();
    idleUntil(() -> bag.findViewById(R.id.shopping_bag_checkout_btn).isEnabled());
    bag.findViewById(R.id.shopping_bag_checkout_btn).performClick();
    // The options dialog is created after Checkout is tapped. The test polls for the field before
    // tapping the guest button.
    idleUntil(() -> bag.checkoutOptionsDialog != null);
    bag.checkoutOptionsDialog.findViewById(R.id.guestButton).performClick();
    GuestCheckOutView addresses = opened(bag, GuestCheckOutView.class);
    type(addresses, R.id.txt_EditFirstName, "Bo");
    type(addresses, R.id.txt_EditLastName, "Park");
    type(addresses, R.id.txt_editAddress1, "9 Elm St");
    type(addresses, R.id.txt_EditCity, "Chicago");
    addresses.findViewById(R.id.State_alert).performClick();
    chooseInDialog("Illinois");
    type(addresses, R.id.txt_EditZip, "60601");
    type(addresses, R.id.txt_EditPhone, "3125550100");
    type(addresses, R.id.txt_EditEmail, "bo.park@example.com");
    return addresses;
  }

  @Test
  public void guestChecksOutWithBillingAndShippingAddresses() throws Exception
  {
    GuestCheckOutView addresses = guestCheckout();
    // A ZIP of 97205 with Illinois as the state must be refused as the billing address.
    type(addresses, R.id.txt_EditZip, "97205");
    addresses.findViewById(R.id.diffShipLay).performClick();
    type(addresses, R.id.txt_EditshipFirstName, "Jo");
    type(addresses, R.id.txt_EditshipLastName, "Park");
    type(addresses, R.id.txt_editshipAddress1, "1 Main St");
    type(addresses, R.id.txt_EditshipCity, "Portland");
    addresses.findViewById(R.id.StateShip_alert).performClick();
    chooseInDialog("Oregon");
    type(addresses, R.id.txt_EditshipZip, "97205");
    addresses.findViewById(R.id.btn_done).performClick();
    alertShows("Invalid Billing Address").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    type(addresses, R.id.txt_EditZip, "60601");
    addresses.findViewById(R.id.btn_done).performClick();
    OrderSummaryView summary = summary(addresses);
    assertEquals("1 Main St,  \nPortland OR 97205", text(summary, R.id.shipAdr_txt));
    // One shirt at 19.50 plus 5.95 shipping to Oregon, with no tax, is 25.45.
    assertEquals("$25.45", total(summary));

    PaymentView payment = payment(summary);
    // The payment screen is prefilled with the guest's billing address, so newCard is given a null
    // state.
    assertEquals("9 Elm St", text(payment, R.id.txt_editAddress1));
    assertEquals("Illinois", text(payment, R.id.State_alert));
    newCard(payment, "Visa", "4111111111111111", null);
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    idleUntil(() -> text(summary, R.id.payment_txt).equals("Visa ****1111"));

    OrderCompleteView complete = placeOrder(summary);
    assertTrue(text(complete, R.id.txt_OrderNo).matches("D\\d+"));
    // The shopper id of the guest session is read from AppSession. After the order, that shopper's
    // bag on the service is empty.
    assertTrue(state.shopper(AppSession.getInstance().getShopperId()).bag.isEmpty());
    complete.findViewById(R.id.btn_done).performClick();
    ShoppingBagView bag = Robolectric.buildActivity(ShoppingBagView.class, shadowOf(complete).getNextStartedActivity())
        .setup().get();
    idleUntil(() -> bag.findViewById(R.id.shopping_bag_empty_msg_text).getVisibility() == View.VISIBLE);
  }

  @Test
  public void aGuestChangesTheShippingAddressFromTheSummary() throws Exception
  {
    GuestCheckOutView addresses = guestCheckout();
    addresses.findViewById(R.id.btn_done).performClick();
    OrderSummaryView summary = summary(addresses);
    // With no separate shipping address, the guest ships to the billing address.
    assertEquals("9 Elm St,  \nChicago IL 60601", text(summary, R.id.shipAdr_txt));

    summary.findViewById(R.id.shipAdrlayout).performClick();
    ShippingAddressGuestView shipping = opened(summary, ShippingAddressGuestView.class);
    Spinner states = (Spinner) shipping.findViewById(R.id.sp_State);
    // The guest shipping screen opens with the current address's state and ZIP.
    assertEquals("Illinois", states.getSelectedItem());
    assertEquals("60601", text(shipping, R.id.txt_EditZip));
    type(shipping, R.id.txt_editAddress1, "1200 Pine St");
    type(shipping, R.id.txt_EditCity, "Seattle");
    states.setSelection(((ArrayAdapter<String>) states.getAdapter()).getPosition("Washington"));
    type(shipping, R.id.txt_EditZip, "98101");
    shipping.findViewById(R.id.btn_done).performClick();
    returnTo(summary, shipping);
    idleUntil(() -> text(summary, R.id.shipAdr_txt).equals("1200 Pine St,  \nSeattle WA 98101"));
    // Seattle adds 1.95 of tax on the 19.50 shirt.
    assertEquals("$1.95", text(summary, R.id.salestax));
  }

  @Test
  public void aDorsanoCardNeedsNoSecurityCodeOrExpiryAndLetsAnEmployeeTakeTheEmployeeDiscount() throws Exception
  {
    OrderSummaryView summary = checkout();
    PaymentView payment = savedCards(summary);
    payment.findViewById(R.id.addCardLayout).performClick();
    newCard(payment, "Dorsano Card", "6035000000000014", "Illinois");
    // For a Dorsano Card, the security code and expiry sections are hidden. An empty code is then
    // accepted.
    assertEquals(View.GONE, payment.findViewById(R.id.seclay).getVisibility());
    assertEquals(View.GONE, payment.findViewById(R.id.explayout).getVisibility());
    type(payment, R.id.txt_EditSecCode, "");
    payment.findViewById(R.id.btn_done).performClick();
    returnTo(summary, payment);
    idleUntil(() -> text(summary, R.id.payment_txt).equals("DorsanoCard ****0014"));

    // The profile's employee number must equal the one typed on the tier screen for the discount
    // to apply.
    state.shopper("1001").profile.put("EmployeeNumber", "70002");
    summary.findViewById(R.id.enter_promolayout).performClick();
    type(summary, R.id.et_Promo, "employee");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    PromotionView tiers = opened(summary, PromotionView.class);
    tiers.findViewById(R.id.firsttierLayout).performClick();
    type(tiers, R.id.et_Empno, "70002");
    tiers.doneButton.performClick();
    returnTo(summary, tiers);
    idleUntil(() -> text(summary, R.id.promocodetxt).equals("Employee Discount"));
  }

  @Test
  public void aPromotionCodeIsAppliedAtCheckoutAndRemoved() throws Exception
  {
    OrderSummaryView summary = checkout();
    summary.findViewById(R.id.enter_promolayout).performClick();
    type(summary, R.id.et_Promo, "SPRING5");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    // The expired code gives this alert, and the test then waits for the summary's loading dialog
    // to close.
    alertShows("The promotion code SPRING5 has expired.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idleUntil(() -> !summary.progressDialog.isShowing());

    // The employee discount needs a Dorsano card to pay with.
    summary.findViewById(R.id.enter_promolayout).performClick();
    type(summary, R.id.et_Promo, "employee");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    // Paying with the Visa, the employee code is refused with emppromomsg, and the field is
    // cleared.
    alertShows(summary.getString(R.string.emppromomsg)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idleUntil(() -> text(summary, R.id.et_Promo).equals(""));

    summary.findViewById(R.id.enter_promolayout).performClick();
    type(summary, R.id.et_Promo, "SAVE10");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    idleUntil(() -> !total(summary).equals("$73.88"));
    // SAVE10 takes off 6.18, which is a tenth of 61.75 rounded to cents.
    assertEquals("-$6.18", text(summary, R.id.promocode));
    assertEquals(View.VISIBLE, summary.findViewById(R.id.promomsgtxt).getVisibility());
    assertNotEquals("$73.88", total(summary));

    summary.findViewById(R.id.enter_promolayout).performClick();
    // Done with an empty code removes the promotion, and the total returns to 73.88.
    type(summary, R.id.et_Promo, "");
    summary.findViewById(R.id.btn_Promo_Done).performClick();
    idleUntil(() -> total(summary).equals("$73.88"));
  }

  @Test
  public void theSummaryTellsWhenTheServiceCannotBeReached() throws Exception
  {
    serviceUnreachable();
    // With nothing listening, the summary shows the unreachable alert on load and keeps placing
    // the order disabled.
    OrderSummaryView summary = Robolectric.buildActivity(OrderSummaryView.class).setup().get();
    alertShows("Unable to reach Dorsano.com.");
    assertFalse(summary.findViewById(R.id.btn_placeorder).isEnabled());
  }
}
