/*
 * Part of the stand-in of the Dorsano store's web service: the checkout. It keeps each shopper's saved addresses and
 * cards (seeded from stubs/server/data/checkout.json) and checkout (ship-to and bill-to address, ship method, card,
 * gift card; the promotion code is the bag's, kept by BagApi), checks addresses against the zip codes of StoreState,
 * prices the shopper's bag rows (ship method charges, state sales tax, promotions of promotions.json, gift cards) and
 * places the order, which empties the bag.
 */
package com.dorsano.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CheckoutApi
{
  private static final String SUCCESS = "Success";
  private static final String BAD_GIFT_CARD = "The gift card/Dorsano Note information you entered is not valid.";

  /** A shopper's checkout in progress. */
  private static final class Checkout
  {
    JSONObject shipAddress;
    JSONObject billAddress;
    String shipMethodId;
    JSONObject card;
    JSONObject giftCard;
  }

  private final StoreService service;
  private final StoreState state;
  private final JSONObject data;
  private final Map<String, JSONObject> states = new HashMap<String, JSONObject>();
  private final Map<String, List<JSONObject>> addresses = new HashMap<String, List<JSONObject>>();
  private final Map<String, List<JSONObject>> cards = new HashMap<String, List<JSONObject>>();
  private final Map<String, Checkout> checkouts = new HashMap<String, Checkout>();

  public CheckoutApi(StoreService service) throws JSONException
  {
    this.service = service;
    state = service.area(StoreState.class);
    data = new JSONObject(service.dataText("checkout.json"));
    for (JSONObject item : list(data.getJSONArray("States")))
    {
      states.put(item.getString("Code"), item);
    }
    for (JSONObject item : list(data.getJSONArray("Addresses")))
    {
      saved(addresses, item.getString("ShopperId")).add(item);
    }
    for (JSONObject item : list(data.getJSONArray("CreditCards")))
    {
      saved(cards, item.getString("ShopperId")).add(item);
    }

    service.route("GET", "/shoppers/{shopperId}/addresses", call -> addressList(call.path.get("shopperId")));
    service.route("GET", "/shoppers/{shopperId}/creditcards", call -> wallet(call.path.get("shopperId")));
    service.route("GET", "/shoppers/{shopperId}/checkout/ordersummary",
        call -> summary(call.path.get("shopperId")));
    service.route("PUT", "/shoppers/{shopperId}/checkout/shippingaddress",
        call -> saveAddress(call.path.get("shopperId"), call.json(), true));
    service.route("PUT", "/shoppers/{shopperId}/checkout/billingaddress",
        call -> saveAddress(call.path.get("shopperId"), call.json(), false));
    service.route("PUT", "/shoppers/{shopperId}/checkout/shippingaddress/{addressId}",
        call -> chooseAddress(call.path.get("shopperId"), call.path.get("addressId")));
    service.route("PUT", "/shoppers/{shopperId}/checkout/shipmethod/{methodId}",
        call -> chooseShipMethod(call.path.get("shopperId"), call.path.get("methodId")));
    service.route("PUT", "/shoppers/{shopperId}/checkout/order/creditcard/{cardId}",
        call -> paySavedCard(call.path.get("shopperId"), call.path.get("cardId")));
    service.route("POST", "/shoppers/{shopperId}/checkout/order/creditcard",
        call -> payNewCard(call.path.get("shopperId"), call.json()));
    service.route("POST", "/shoppers/{shopperId}/checkout/giftcard",
        call -> applyGiftCard(call.path.get("shopperId"), call.json()));
    service.route("POST", "/shoppers/{shopperId}/checkout/submit", call -> submit(call.path.get("shopperId")));
  }

  private static List<JSONObject> list(JSONArray array) throws JSONException
  {
    List<JSONObject> items = new ArrayList<JSONObject>();
    for (int i = 0; i < array.length(); i++)
    {
      items.add(array.getJSONObject(i));
    }
    return items;
  }

  private static List<JSONObject> saved(Map<String, List<JSONObject>> byShopper, String shopperId)
  {
    List<JSONObject> items = byShopper.get(shopperId);
    if (items == null)
    {
      items = new ArrayList<JSONObject>();
      byShopper.put(shopperId, items);
    }
    return items;
  }

  private static JSONObject success() throws JSONException
  {
    return new JSONObject().put("Message", SUCCESS);
  }

  /** Money as the app reads it: "0" for nothing, else two decimals. */
  static String amount(BigDecimal value)
  {
    return value.signum() == 0 ? "0" : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
  }

  private static String masked(String number)
  {
    return "************" + number.substring(number.length() - 4);
  }

  /** The shopper's checkout; a new one starts at the first saved address and card. */
  private Checkout checkout(String shopperId) throws StoreService.Failure, JSONException
  {
    state.requireShopper(shopperId);
    Checkout checkout = checkouts.get(shopperId);
    if (checkout == null)
    {
      checkout = new Checkout();
      List<JSONObject> book = saved(addresses, shopperId);
      if (!book.isEmpty())
      {
        checkout.shipAddress = book.get(0);
        checkout.billAddress = book.get(0);
      }
      List<JSONObject> wallet = saved(cards, shopperId);
      if (!wallet.isEmpty())
      {
        checkout.card = wallet.get(0);
      }
      checkouts.put(shopperId, checkout);
    }
    if (checkout.shipMethodId == null || shipMethod(checkout, checkout.shipMethodId) == null)
    {
      // The first method, or the one made for the ship-to state.
      for (JSONObject method : shipMethods(checkout))
      {
        if (checkout.shipMethodId == null || shipMethod(checkout, checkout.shipMethodId) == null
            || method.has("States"))
        {
          checkout.shipMethodId = method.getString("Id");
        }
      }
    }
    return checkout;
  }

  /** The ship methods for the ship-to state; a method naming states serves only those. */
  private List<JSONObject> shipMethods(Checkout checkout) throws JSONException
  {
    String stateCode = checkout.shipAddress == null ? "" : checkout.shipAddress.getString("State");
    List<JSONObject> methods = new ArrayList<JSONObject>();
    for (JSONObject method : list(data.getJSONArray("ShipMethods")))
    {
      if (!method.has("States") || method.getJSONArray("States").toString().contains("\"" + stateCode + "\""))
      {
        methods.add(method);
      }
    }
    return methods;
  }

  private JSONObject shipMethod(Checkout checkout, String methodId) throws JSONException
  {
    for (JSONObject method : shipMethods(checkout))
    {
      if (method.getString("Id").equals(methodId))
      {
        return method;
      }
    }
    return null;
  }

  private JSONObject addressJson(JSONObject address) throws JSONException
  {
    JSONObject stateInfo = states.get(address.getString("State"));
    JSONObject json = new JSONObject();
    for (String key : new String[] {"AddressId", "FirstName", "MiddleInitial", "LastName", "Email", "Phone", "Line1",
        "Line2", "City", "PostalCode", "CountryId"})
    {
      json.put(key, address.optString(key));
    }
    json.put("IsInternational", !"US".equals(address.optString("CountryId")));
    json.put("StateProvince", new JSONObject().put("Code", address.getString("State"))
        .put("Name", stateInfo == null ? address.getString("State") : stateInfo.getString("Name"))
        .put("StateType", "State").put("CanBeShippedTo", true).put("CountryId", 1));
    return json;
  }

  /** Whether the shopper has a saved shipping address. */
  boolean hasAddress(String shopperId)
  {
    return !saved(addresses, shopperId).isEmpty();
  }

  private JSONObject addressList(String shopperId) throws StoreService.Failure, JSONException
  {
    state.requireShopper(shopperId);
    JSONArray list = new JSONArray();
    for (JSONObject address : saved(addresses, shopperId))
    {
      list.put(addressJson(address));
    }
    return new JSONObject().put("Addresses", list);
  }

  /** Checks an address sent by the app against the zip codes and keeps it under a new id. */
  private JSONObject saveAddress(String shopperId, JSONObject body, boolean shipping)
      throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    String zip = body.optString("PostalCode");
    String stateCode = body.optString("StateCode");
    if (body.optString("Line1").length() == 0 || body.optString("City").length() == 0 || zip.length() == 0)
    {
      throw new StoreService.Failure(400, "Please enter the street, city and zip code.");
    }
    if ("US".equals(body.optString("CountryCode", "US")))
    {
      JSONObject known = state.zip(zip);
      if (known == null)
      {
        throw new StoreService.Failure(400, "The zip code " + zip + " is not valid.");
      }
      if (!known.getString("State").equals(stateCode))
      {
        throw new StoreService.Failure(400, "The zip code " + zip + " is not in " + stateCode + ".");
      }
    }
    JSONObject address = new JSONObject();
    for (String key : new String[] {"FirstName", "MiddleInitial", "LastName", "Email", "Phone", "Line1", "Line2",
        "City", "PostalCode"})
    {
      address.put(key, body.optString(key));
    }
    address.put("State", stateCode).put("CountryId", body.optString("CountryCode", "US"));
    address.put("AddressId", String.valueOf(state.nextId()));
    if (shipping)
    {
      saved(addresses, shopperId).add(address);
      shipTo(shopperId, checkout, address);
    } else
    {
      checkout.billAddress = address;
    }
    return success().put("AddressId", address.getString("AddressId"));
  }

  /** A new ship-to address starts at the default ship method of its state. */
  private void shipTo(String shopperId, Checkout checkout, JSONObject address) throws StoreService.Failure,
      JSONException
  {
    checkout.shipAddress = address;
    checkout.shipMethodId = null;
    checkout(shopperId);
  }

  private JSONObject chooseAddress(String shopperId, String addressId) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    for (JSONObject address : saved(addresses, shopperId))
    {
      if (address.getString("AddressId").equals(addressId))
      {
        shipTo(shopperId, checkout, address);
        return success();
      }
    }
    throw new StoreService.Failure(404, "The address " + addressId + " could not be found.");
  }

  private JSONObject chooseShipMethod(String shopperId, String methodId) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    if (shipMethod(checkout, methodId) == null)
    {
      throw new StoreService.Failure(400, "The ship method " + methodId + " is not available for this address.");
    }
    checkout.shipMethodId = methodId;
    return success();
  }

  private JSONObject cardJson(JSONObject card, boolean wallet) throws JSONException
  {
    JSONObject json = new JSONObject().put("Id", card.getString("Id")).put("CardType", card.getString("CardType"))
        .put("DisplayableNumber", masked(card.getString("Number")))
        .put("BillingAddressId", card.optString("BillingAddressId")).put("IsExpired", expired(card))
        .put("NameOnCard", card.getString("FirstName") + " " + card.getString("LastName"));
    if (wallet)
    {
      return json.put("ExpirationMonth", card.optString("ExpirationMonth"))
          .put("ExpirationYear", card.optString("ExpirationYear")).put("CardholderName", new JSONObject()
              .put("FirstName", card.getString("FirstName")).put("LastName", card.getString("LastName")));
    }
    return json.put("CreditCardToken", "token-" + card.getString("Id"))
        .put("ExpirationDate", card.optString("ExpirationMonth") + "/" + card.optString("ExpirationYear"))
        .put("CardholderName", new JSONObject().put("First", card.getString("FirstName"))
            .put("Last", card.getString("LastName")));
  }

  private static boolean expired(JSONObject card)
  {
    String month = card.optString("ExpirationMonth");
    String year = card.optString("ExpirationYear");
    if (month.length() == 0 || year.length() == 0)
    {
      return false;
    }
    Calendar now = Calendar.getInstance();
    return Integer.parseInt(year) * 12 + Integer.parseInt(month)
        < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
  }

  private JSONObject wallet(String shopperId) throws StoreService.Failure, JSONException
  {
    state.requireShopper(shopperId);
    List<JSONObject> wallet = saved(cards, shopperId);
    JSONArray list = new JSONArray();
    for (JSONObject card : wallet)
    {
      list.put(cardJson(card, true));
    }
    return new JSONObject().put("DefaultCreditCardId", wallet.isEmpty() ? "" : wallet.get(0).getString("Id"))
        .put("HasDefaultCreditCard", !wallet.isEmpty()).put("CreditCards", list);
  }

  /** The answer to a payment: success and the shopper's account. */
  private JSONObject paid(String shopperId, Checkout checkout, JSONObject card) throws JSONException
  {
    checkout.card = card;
    boolean dorsanoCard = false;
    for (JSONObject saved : saved(cards, shopperId))
    {
      dorsanoCard |= saved.getString("CardType").startsWith("Dorsano");
    }
    return success().put("AccountType", state.shopper(shopperId).profile.optString("AccountType", "customer"))
        .put("HasDorsanoCard", dorsanoCard);
  }

  private JSONObject paySavedCard(String shopperId, String cardId) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    for (JSONObject card : saved(cards, shopperId))
    {
      if (card.getString("Id").equals(cardId))
      {
        if (expired(card))
        {
          throw new StoreService.Failure(400, "The card has expired.");
        }
        return paid(shopperId, checkout, card);
      }
    }
    throw new StoreService.Failure(404, "The card " + cardId + " could not be found.");
  }

  /** Whether a card number passes the Luhn check. */
  static boolean luhn(String number)
  {
    int sum = 0;
    for (int i = 0; i < number.length(); i++)
    {
      int digit = number.charAt(number.length() - 1 - i) - '0';
      if (i % 2 == 1)
      {
        digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }

  /** Whether the number has the prefix and length of the card type. */
  private static boolean matchesType(String type, String number)
  {
    switch (type)
    {
      case "Visa":
      case "DorsanoVisa":
        return number.startsWith("4") && (number.length() == 16 || number.length() == 13);
      case "MasterCard":
        return number.matches("5[1-5]\\d{14}");
      case "AmericanExpress":
        return number.matches("3[47]\\d{13}");
      case "DiscoverNovus":
        return number.matches("(6011|65\\d\\d)\\d{12}");
      case "DorsanoCard":
        return number.matches("6035\\d{12}");
      default:
        return false;
    }
  }

  private JSONObject payNewCard(String shopperId, JSONObject body) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    String type = body.optString("CardType");
    String number = body.optString("CardNumber").replace(" ", "");
    if (checkout.billAddress == null
        || !checkout.billAddress.getString("AddressId").equals(body.optString("BillingAddressId")))
    {
      throw new StoreService.Failure(400, "Please check the billing address, make changes, and submit again");
    }
    if (!number.matches("\\d{13,19}") || !luhn(number))
    {
      throw new StoreService.Failure(400, "The card number is not valid.");
    }
    if (!matchesType(type, number))
    {
      throw new StoreService.Failure(400, "The card number does not match the card type " + type + ".");
    }
    JSONObject card = new JSONObject().put("Id", String.valueOf(state.nextId())).put("CardType", type)
        .put("Number", number).put("FirstName", body.optString("FirstName"))
        .put("LastName", body.optString("LastName")).put("BillingAddressId", body.optString("BillingAddressId"));
    if (!type.equals("DorsanoCard"))
    {
      card.put("ExpirationMonth", body.optString("ExpirationMonth")).put("ExpirationYear",
          body.optString("ExpirationYear"));
      if (!card.getString("ExpirationMonth").matches("\\d{1,2}") || !card.getString("ExpirationYear").matches("\\d{4}")
          || expired(card))
      {
        throw new StoreService.Failure(400, "The card has expired.");
      }
      if (!body.optString("SecurityCode").matches(type.equals("AmericanExpress") ? "\\d{4}" : "\\d{3}"))
      {
        throw new StoreService.Failure(400, "The security code is not valid.");
      }
    }
    return paid(shopperId, checkout, card);
  }

  private JSONObject applyGiftCard(String shopperId, JSONObject body) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    for (JSONObject giftCard : list(data.getJSONArray("GiftCards")))
    {
      if (giftCard.getString("Number").equals(body.optString("Number"))
          && giftCard.getString("Pin").equals(body.optString("Pin"))
          && new BigDecimal(giftCard.getString("Balance")).signum() > 0)
      {
        checkout.giftCard = giftCard;
        return new JSONObject().put("Message", "Your gift card was applied.")
            .put("GiftCard", new JSONObject().put("DisplayableNumber", masked(giftCard.getString("Number"))));
      }
    }
    throw new StoreService.Failure(400, BAD_GIFT_CARD);
  }

  /** The prices of a checkout: merchandise, discount, shipping, tax, gift card charge and what is left to pay. */
  private Map<String, BigDecimal> prices(String shopperId, Checkout checkout) throws StoreService.Failure,
      JSONException
  {
    BigDecimal merchandise = BigDecimal.ZERO;
    boolean shipped = false;
    for (JSONObject row : state.requireShopper(shopperId).bag)
    {
      merchandise = merchandise.add(new BigDecimal(StoreState.price(state.styleAndSku(row.getLong("SkuId"))))
          .multiply(new BigDecimal(row.getInt("Quantity"))));
      shipped |= !row.has("StoreId");
    }
    JSONObject promotion = service.area(BagApi.class).promotion(shopperId);
    BigDecimal discount = promotion != null && promotion.has("PercentOff") ? merchandise
        .multiply(new BigDecimal(promotion.getInt("PercentOff"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
        : BigDecimal.ZERO;
    // Free shipping frees the standard method only.
    BigDecimal shipping = shipped && !(promotion != null && promotion.optBoolean("FreeShipping")
        && "STD".equals(checkout.shipMethodId))
        ? new BigDecimal(shipMethod(checkout, checkout.shipMethodId).getString("Charge")) : BigDecimal.ZERO;
    JSONObject taxAddress = checkout.shipAddress != null ? checkout.shipAddress : checkout.billAddress;
    JSONObject stateInfo = taxAddress == null ? null : states.get(taxAddress.getString("State"));
    BigDecimal tax = stateInfo == null ? BigDecimal.ZERO : merchandise.subtract(discount)
        .multiply(new BigDecimal(stateInfo.getString("TaxRate"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    BigDecimal total = merchandise.subtract(discount).add(shipping).add(tax);
    BigDecimal gift = checkout.giftCard == null ? BigDecimal.ZERO
        : total.min(new BigDecimal(checkout.giftCard.getString("Balance")));
    Map<String, BigDecimal> prices = new HashMap<String, BigDecimal>();
    prices.put("MerchandiseTotal", merchandise);
    prices.put("NetDiscount", discount);
    prices.put("ShipTotal", shipping);
    prices.put("TaxTotal", tax);
    prices.put("GiftCardCharge", gift);
    prices.put("NetTotal", total.subtract(gift));
    return prices;
  }

  private JSONObject summary(String shopperId) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    JSONObject method = shipMethod(checkout, checkout.shipMethodId);
    JSONArray items = new JSONArray();
    JSONArray shippable = new JSONArray();
    for (JSONObject row : state.requireShopper(shopperId).bag)
    {
      JSONObject style = state.style(row.getInt("StyleId"));
      JSONObject[] styleAndSku = state.styleAndSku(row.getLong("SkuId"));
      JSONObject store = row.has("StoreId") ? state.stores().get(row.getInt("StoreId")) : null;
      JSONObject item = new JSONObject().put("StyleDisplayName", style.getString("Name"))
          .put("SizeDisplayName", styleAndSku == null ? "" : styleAndSku[1].getString("Size"))
          .put("ColorDisplayName", styleAndSku == null ? "" : styleAndSku[1].getString("Color"))
          .put("Quantity", String.valueOf(row.getInt("Quantity")))
          .put("UnitPrice", styleAndSku == null ? style.getString("Price") : StoreState.price(styleAndSku))
          .put("ThumbnailImage", service.imageUrl("style" + style.getInt("StyleId") + ".png"))
          .put("ItemType", "Merchandise").put("ErrorMessages", new JSONArray());
      if (store == null)
      {
        item.put("CorporateStoreId", "0").put("CorporateStoreName", "").put("ShipMethodId", checkout.shipMethodId)
            .put("DeliveryScheduleDescription", "Ships " + method.getString("Name"));
        shippable.put(String.valueOf(row.get("ItemId")));
      } else
      {
        item.put("CorporateStoreId", String.valueOf(store.getInt("StoreId")))
            .put("CorporateStoreName", store.getString("Name")).put("ShipMethodId", "")
            .put("DeliveryScheduleDescription", "Pick up in store");
      }
      items.put(item);
    }
    JSONArray methods = new JSONArray();
    for (JSONObject available : shipMethods(checkout))
    {
      methods.put(new JSONObject().put("Id", available.getString("Id")).put("Name", available.getString("Name"))
          .put("Charge", available.getString("Charge")));
    }
    Map<String, BigDecimal> prices = prices(shopperId, checkout);
    JSONObject invoice = new JSONObject();
    for (String key : new String[] {"MerchandiseTotal", "NetDiscount", "ShipTotal", "TaxTotal", "NetTotal"})
    {
      invoice.put(key, amount(prices.get(key)));
    }
    JSONObject promotion = service.area(BagApi.class).promotion(shopperId);
    JSONObject summary = new JSONObject().put("Items", items).put("ShippableItemIDs", shippable)
        .put("AvailableShipMethods", methods).put("Invoice", invoice)
        .put("AllowablePaymentTypes", new JSONArray().put("CreditCard").put("GiftCard"))
        .put("PromotionCode", promotion == null ? JSONObject.NULL : promotion.getString("Code"))
        .put("PromotionDisplay", promotion == null ? "" : promotion.getString("Description"));
    if (checkout.shipAddress != null)
    {
      summary.put("ShipAddress", addressJson(checkout.shipAddress));
    }
    if (checkout.billAddress != null)
    {
      summary.put("BillAddress", addressJson(checkout.billAddress));
    }
    if (checkout.card != null)
    {
      summary.put("CreditCard", cardJson(checkout.card, false));
    }
    if (checkout.giftCard != null)
    {
      summary.put("GiftCard", new JSONObject().put("DisplayableNumber", masked(checkout.giftCard.getString("Number"))))
          .put("GiftCardCharge", amount(prices.get("GiftCardCharge")));
    }
    return summary;
  }

  /** Places the order: the bag is emptied, the gift card charged and a new checkout begins. */
  private JSONObject submit(String shopperId) throws StoreService.Failure, JSONException
  {
    Checkout checkout = checkout(shopperId);
    StoreState.Shopper shopper = state.requireShopper(shopperId);
    boolean shipped = false;
    for (JSONObject row : shopper.bag)
    {
      shipped |= !row.has("StoreId");
    }
    Map<String, BigDecimal> prices = prices(shopperId, checkout);
    if (shopper.bag.isEmpty())
    {
      throw new StoreService.Failure(400, "Your bag is empty.");
    }
    if (shipped && checkout.shipAddress == null)
    {
      throw new StoreService.Failure(400, "Please add a shipping address.");
    }
    if (prices.get("NetTotal").signum() > 0 && checkout.card == null)
    {
      throw new StoreService.Failure(400, "Please add a payment.");
    }
    if (checkout.giftCard != null)
    {
      checkout.giftCard.put("Balance", new BigDecimal(checkout.giftCard.getString("Balance"))
          .subtract(prices.get("GiftCardCharge")).toPlainString());
    }
    shopper.bag.clear();
    service.area(BagApi.class).clearPromotion(shopperId);
    checkouts.remove(shopperId);
    return success().put("OrderNumber", "D" + state.nextId());
  }
}
