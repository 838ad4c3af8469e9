/*
 * Posts the card number and PIN to the shopper's /checkout/giftcard. It reads the answer into a
 * Promotion that replaces the session's, and on success it marks the checkout as having a gift
 * card.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a gift card or Dorsano Note to the checkout. The session's promotion then holds the card's masked number
 * (null when the card was refused) and the service's message.
 */
public final class GiftCardCheckout
{
  private final String cardNumber;
  private final String pin;

  public GiftCardCheckout(String cardNumber, String pin)
  {
    this.cardNumber = cardNumber;
    this.pin = pin;
  }

  public void submit() throws ServiceException
  {
    try
    {
      JSONObject body = new JSONObject();
      body.put("Number", cardNumber);
      body.put("Pin", pin);
      String response = CheckoutRequestBuilder.request("POST", "/checkout/giftcard", body.toString());
      // A null answer is raised as a JSONException, so it reaches the same catch and becomes the
      // network message.
      if (response == null)
      {
        throw new JSONException("Please check your network settings and try again.");
      }
      JSONObject reply = new JSONObject(response);
      Promotion promotion = new Promotion();
      promotion.setDescription(reply.optString("Message"));
      // HttpError marks a refused card. The code then stays unset and the gift-card flag keeps its
      // earlier value.
      if (!reply.has("HttpError"))
      {
        // A success answer must hold GiftCard.DisplayableNumber, or a JSONException follows.
        promotion.setCode(reply.getJSONObject("GiftCard").getString("DisplayableNumber"));
        AppSession.getInstance().getCheckoutInfo().setGiftCard(true);
      }
      // Set on success and on refusal alike, carrying the service's Message either way.
      AppSession.getInstance().setPromotion(promotion);
    } catch (JSONException e)
    {
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
  }
}
