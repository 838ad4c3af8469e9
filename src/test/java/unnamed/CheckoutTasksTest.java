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
import com.dorsano.standin.StoreState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checkout's tasks and parsers against the store service stand-in, for the shopper 1001. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTasksTest
{
  static final class Reply extends TaggedHandler
  {
    int messages;

    @Override
    public void handleMessage(Message message)
    {
      messages++;
    }
  }

  private StoreState state;
  private final AppSession session = AppSession.getInstance();

  @Before
  public void setUp() throws Exception
  {
    state = StandIn.start().area(StoreState.class);
    session.setShopperId("1001");
    session.setCheckoutInfo(new CheckoutInfo());
    // Two Linen Shirts (19.50) and a Striped Tee (22.75), shipped.
    state.shopper("1001").bag.add(new JSONObject().put("ItemId", 1).put("StyleId", 101).put("SkuId", 10101)
        .put("Quantity", 2));
    state.shopper("1001").bag.add(new JSONObject().put("ItemId", 2).put("StyleId", 102).put("SkuId", 10201)
        .put("Quantity", 1));
  }

  /** Runs a task as its thread would and delivers its message; fails when the call did not get through. */
  private void run(Runnable task, Reply reply)
  {
    task.run();
    shadowOf(getMainLooper()).idle();
    assertEquals(1, reply.messages);
    assertNull(reply.getTag());
  }

  private ProductDetails4 summary()
  {
    Reply reply = new Reply();
    run(new OrderSummaryTask(reply, null), reply);
    return session.getOrderSummary();
  }

  private ProductDetails2 send(ContactEntry contact, OrderHeader address, String type)
  {
    Reply reply = new Reply();
    run(new ProductLoadTask(contact, address, type, reply, null), reply);
    return session.getCheckoutStatus();
  }

  private static OrderHeader address(String line1, String city, String zip, String state)
  {
    OrderHeader address = new OrderHeader();
    address.setAddressLine1(line1);
    address.setAddressLine2("");
    address.setCity(city);
    address.setZipCode(zip);
    address.setState(state);
    address.setCountryCode("US");
    return address;
  }

  private static ContactEntry contact()
  {
    ContactEntry contact = new ContactEntry();
    contact.setFirstName("Ann");
    contact.setLastName("Lee");
    contact.setEmail("ann.lee@example.com");
    contact.setPhone("2065550100");
    return contact;
  }

  @Test
  public void orderSummaryPricesTheBagAtTheSavedAddressAndCard()
  {
    Reply reply = new Reply();
    run(new OrderSummaryTask(reply, null), reply);
    ProductDetails4 summary = session.getOrderSummary();
    assertEquals(2, summary.getItems().size());
    OrderItem shirt = (OrderItem) summary.getItems().get(0);
    assertEquals("Linen Shirt", shirt.getName());
    assertEquals("2", shirt.getQuantity());
    assertEquals("19.50", shirt.getPrice());
    assertEquals("STD", shirt.getShipMethodId());
    assertEquals("61.75", summary.getTotals().getMerchandiseTotal());
    assertEquals("0", summary.getTotals().getDiscount());
    assertEquals("5.95", summary.getTotals().getShippingCharge());
    assertEquals("6.18", summary.getTotals().getSalesTax());
    assertEquals("73.88", summary.getTotals().getOrderTotal());
    assertEquals("null", summary.getPromoCode());
    assertNull(summary.getGiftCardNumber());
    assertEquals("1200 Pine St", summary.getHeader().getAddressLine1());
    assertEquals("WA", summary.getHeader().getImage().getFirst());
    assertEquals("301", summary.getHeader().getAddressId());
    assertEquals("Visa", summary.getSummary().getCardType());
    assertEquals("1111", summary.getSummary().getCardLastFour());
    assertEquals(3, summary.getShipMethods().size());
    assertEquals(2, summary.getShipments().size());
  }

  @Test
  public void anotherShipMethodChangesTheTotals()
  {
    Reply reply = new Reply();
    run(new RequestTask("EXP", reply, null), reply);
    assertEquals("Success", session.getCheckoutStatus().getLabel());
    ProductDetails4 summary = summary();
    assertEquals("14.95", summary.getTotals().getShippingCharge());
    assertEquals("82.88", summary.getTotals().getOrderTotal());
    assertEquals("EXP", ((OrderItem) summary.getItems().get(0)).getShipMethodId());

    // A method the address cannot have is refused and changes nothing.
    reply = new Reply();
    run(new RequestTask("AKHI", reply, null), reply);
    assertEquals("400", session.getCheckoutStatus().getIdentifier());
    assertNotEquals("Success", session.getCheckoutStatus().getLabel());
    assertEquals("82.88", summary().getTotals().getOrderTotal());
  }

  @Test
  public void savedAddressesAndAHawaiiShipToWithItsOwnMethod()
  {
    Reply reply = new Reply();
    run(new AddressLookupTask(reply, null), reply);
    assertEquals(2, session.getCheckoutInfo().getAddresses().size());
    ContactEntry hawaii = (ContactEntry) session.getCheckoutInfo().getAddresses().get(1);
    assertEquals("302", hawaii.getAddressId());
    assertEquals("Honolulu", hawaii.getAddress().getCity());
    assertEquals("Hawaii", hawaii.getAddress().getStateName());
    assertEquals("HI", ((TextTriple) session.getStateList().get(1)).getFirst());

    reply = new Reply();
    run(new UpdateShippingAddressTask(hawaii.getAddressId(), reply, null), reply);
    assertEquals("200", session.getCheckoutStatus().getIdentifier());
    ProductDetails4 summary = summary();
    assertEquals("HI", summary.getHeader().getImage().getFirst());
    assertEquals("AKHI", ((OrderItem) summary.getItems().get(0)).getShipMethodId());
    assertEquals("19.95", summary.getTotals().getShippingCharge());
    assertEquals("2.78", summary.getTotals().getSalesTax());
    assertEquals("84.48", summary.getTotals().getOrderTotal());

    reply = new Reply();
    run(new UpdateShippingAddressTask("999", reply, null), reply);
    assertEquals("404", session.getCheckoutStatus().getIdentifier());
  }

  @Test
  public void aNewAddressIsCheckedAgainstItsZipCode()
  {
    assertEquals("", send(contact(), address("1 Main St", "Nowhere", "00000", "WA"), "shippingaddress")
        .getImageUrl());
    assertEquals("The zip code 00000 is not valid.", session.getCheckoutStatus().getLabel());
    assertEquals("", send(contact(), address("1 Main St", "Portland", "97205", "WA"), "shippingaddress")
        .getImageUrl());

    String addressId = send(contact(), address("1 Main St", "Portland", "97205", "OR"), "shippingaddress")
        .getImageUrl();
    assertNotEquals("", addressId);
    ProductDetails4 summary = summary();
    assertEquals(addressId, summary.getHeader().getAddressId());
    assertEquals("0", summary.getTotals().getSalesTax());
    Reply reply = new Reply();
    run(new AddressLookupTask(reply, null), reply);
    assertEquals(3, session.getCheckoutInfo().getAddresses().size());
  }

  @Test
  public void savedCardPayment()
  {
    Reply reply = new Reply();
    run(new WalletFetchTask(reply, null), reply);
    assertEquals(2, session.getCreditCards().getItems().size());
    CreditCard store = (CreditCard) session.getCreditCards().getItems().get(1);
    assertEquals("DorsanoCard", store.getCardType());
    assertEquals("0006", store.getCardLastFour());

    reply = new Reply();
    run(new ShoppingCartPayment(store.getCreditCardId(), reply, null), reply);
    assertEquals("200", session.getCheckoutStatus().getIdentifier());
    assertEquals("customer", session.getAccount().getAccountType());
    assertTrue(session.getAccount().hasDorsanoCard());
    assertEquals("DorsanoCard", summary().getSummary().getCardType());

    reply = new Reply();
    run(new ShoppingCartPayment("999", reply, null), reply);
    assertEquals("404", session.getCheckoutStatus().getIdentifier());
  }

  private CreditCard newCard(String type, String number)
  {
    CreditCard card = new CreditCard();
    card.setBillingAddressId(send(contact(), address("9 Elm St", "Chicago", "60601", "IL"), "billingaddress")
        .getImageUrl());
    card.setCardType(type);
    card.setCardNumber(number);
    card.setExpirationMonth("1");
    card.setExpirationYear("2040");
    card.setFirstName("Ann");
    card.setLastName("Lee");
    return card;
  }

  @Test
  public void newCardPaymentChecksTheCard()
  {
    session.setSecurityCode("123");
    Reply reply = new Reply();
    run(new CreditCardCheckoutTask(newCard("Visa", "4111111111111112"), reply, null), reply);
    assertEquals("400", session.getCheckoutStatus().getIdentifier());
    assertEquals("The card number is not valid.", session.getCheckoutStatus().getLabel());

    reply = new Reply();
    run(new CreditCardCheckoutTask(newCard("MasterCard", "4111111111111111"), reply, null), reply);
    assertEquals("400", session.getCheckoutStatus().getIdentifier());

    CreditCard expired = newCard("MasterCard", "5555555555554444");
    expired.setExpirationYear("2020");
    reply = new Reply();
    run(new CreditCardCheckoutTask(expired, reply, null), reply);
    assertEquals("The card has expired.", session.getCheckoutStatus().getLabel());

    session.setSecurityCode("");
    reply = new Reply();
    run(new CreditCardCheckoutTask(newCard("MasterCard", "5555555555554444"), reply, null), reply);
    assertEquals("The security code is not valid.", session.getCheckoutStatus().getLabel());

    session.setSecurityCode("123");
    reply = new Reply();
    run(new CreditCardCheckoutTask(newCard("MasterCard", "5555555555554444"), reply, null), reply);
    assertEquals("200", session.getCheckoutStatus().getIdentifier());
    assertEquals("4444", summary().getSummary().getCardLastFour());
  }

  @Test
  public void giftCardWithItsPin()
  {
    Reply reply = new Reply();
    run(new AsyncRequestTask2("6006491111111111", "9999", reply), reply);
    assertNull(session.getPromotion().getCode());
    assertFalse(session.getCheckoutInfo().hasGiftCard());

    reply = new Reply();
    run(new AsyncRequestTask2("6006491111111111", "1234", reply), reply);
    assertEquals("************1111", session.getPromotion().getCode());
    assertTrue(session.getCheckoutInfo().hasGiftCard());
    ProductDetails4 summary = summary();
    assertEquals("************1111", summary.getGiftCardNumber());
    assertEquals("25.00", summary.getGiftCardCharge());
    assertEquals("48.88", summary.getTotals().getOrderTotal());

    // With a saved card the gift card goes along with the payment.
    reply = new Reply();
    run(new ShoppingCartPayment("401", "6006492222222222", "4321", reply, null), reply);
    assertEquals("200", session.getCheckoutStatus().getIdentifier());
    assertEquals("************2222", summary().getGiftCardNumber());
  }

  @Test
  public void placingTheOrderGivesItsNumberAndEmptiesTheBag()
  {
    summary();
    Reply reply = new Reply();
    run(new SubmitOrderTask(null, reply, null), reply);
    String orderNumber = session.getCheckoutStatus().getCategory();
    assertTrue(orderNumber.startsWith("D"));
    assertEquals(orderNumber, session.getOrder().getOrderNumber());
    assertTrue(state.shopper("1001").bag.isEmpty());

    // Nothing is left to order.
    reply = new Reply();
    run(new SubmitOrderTask(null, reply, null), reply);
    assertEquals("400", session.getCheckoutStatus().getIdentifier());
    assertEquals("", session.getCheckoutStatus().getCategory());
  }

  @Test
  public void aGuestNeedsAnAddressAndAPaymentBeforeTheOrder() throws Exception
  {
    String guest = state.addShopper(new JSONObject().put("Guest", true)).id;
    state.shopper(guest).bag.add(new JSONObject().put("ItemId", 3).put("StyleId", 101).put("SkuId", 10101)
        .put("Quantity", 1));
    session.setShopperId(guest);
    assertNull(summary().getHeader());
    Reply reply = new Reply();
    run(new SubmitOrderTask(null, reply, null), reply);
    assertEquals("Please add a shipping address.", session.getCheckoutStatus().getLabel());

    send(contact(), address("1 Main St", "Portland", "97205", "OR"), "shippingaddress");
    reply = new Reply();
    run(new SubmitOrderTask(null, reply, null), reply);
    assertEquals("Please add a payment.", session.getCheckoutStatus().getLabel());
    assertFalse(state.shopper(guest).bag.isEmpty());
  }
}
