/*
 * Turns a JSON credit card response into CreditCard objects, wraps them in a fresh ItemListHolder
 * and stores that holder in the AppSession singleton. parse must get a non-null string, because
 * null input throws a JSONException before the session is changed. Each call overwrites the
 * cardList and currentCard fields, so after parsing, currentCard refers to the last card built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreditCardListParser
{
    /** Parsed Credit Card list to display. */
    private ItemListHolder cardList;

    /** The card currently being parsed. */
    private CreditCard currentCard;

    /**
     * Parse the credit card list from response object into the {@link ItemListHolder}
     *
     * @param jsonResponseString
     *           - the raw response
     * @throws JSONException
     */
    public final void parse(String jsonResponseString) throws JSONException
    {
      if (jsonResponseString == null)
      {
        throw new JSONException("Please check your network settings and try again.");
      } else
      {

      JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
				// The holder exists whether or not the response carries DefaultCreditCardId.
				cardList = new ItemListHolder();
				if (jsonResponseObject.has("DefaultCreditCardId"))
				{
					String currentDefaultCardId = jsonResponseObject.getString("DefaultCreditCardId");
				}
				if (jsonResponseObject.has("HasDefaultCreditCard"))
				{
	        boolean hasDefaultCreditCard = jsonResponseObject.getBoolean("HasDefaultCreditCard");
				}

				// Without a CreditCards key the holder is still stored in the session, but its
				// items stay null rather than becoming an empty list.
				if (jsonResponseObject.has("CreditCards"))
				{
				  JSONArray cardsArray = jsonResponseObject.getJSONArray("CreditCards");
				  List creditCardList = new ArrayList();
				  for (int i = 0; i < cardsArray.length(); i++)
				  {
				    JSONObject cardObject = cardsArray.getJSONObject(i);
				    currentCard = new CreditCard();
				    // optString yields an empty string for a missing key, so absent card fields
				    // become "" instead of throwing.
				    currentCard.setBillingAddressId(cardObject.optString("BillingAddressId"));

				    currentCard.setCardType(cardObject.optString("CardType"));
				    currentCard.setDisplayableNumber(cardObject.optString("DisplayableNumber"));
				    currentCard.setExpirationMonth(cardObject.optString("ExpirationMonth"));
				    currentCard.setExpirationYear(cardObject.optString("ExpirationYear"));
				    boolean isExpired = cardObject.optBoolean("IsExpired");
            currentCard.setCreditCardId(cardObject.optString("Id"));
            String nameOnCard = cardObject.optString("NameOnCard");
            // A card is added to the list only when it carries a CardholderName entry, and
            // getJSONObject throws a JSONException if that entry is not an object.
            if (cardObject.has("CardholderName"))
            {
              JSONObject cardholderName = cardObject.getJSONObject("CardholderName");
              currentCard.setFirstName(cardholderName.optString("FirstName"));
              currentCard.setLastName(cardholderName.optString("LastName"));
              String middleInitial = cardholderName.optString("MiddleInitial");
              creditCardList.add(currentCard);
            }
				  }
				  cardList.setItems(creditCardList);
				}
      }
      AppSession appSession = AppSession.getInstance();
      appSession.setCreditCards(cardList);
    }
}
