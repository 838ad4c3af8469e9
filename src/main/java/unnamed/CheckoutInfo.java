/*
 * Mutable holder the session keeps for checkout. ContactEntryParser fills its addresses and
 * GiftCardCheckout sets its gift-card flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What the checkout knows of the shopper: the saved addresses (ContactEntry) and whether a gift card is applied. */
public final class CheckoutInfo
{
  /**
   * Starts as an empty list, and ContactEntryParser replaces it whole rather than adding to it.
   */
  private List addresses = new ArrayList();
  private boolean giftCard;

  public List getAddresses()
  {
    return addresses;
  }

  public void setAddresses(List addresses)
  {
    this.addresses = addresses;
  }

  public boolean hasGiftCard()
  {
    return giftCard;
  }

  public void setGiftCard(boolean giftCard)
  {
    this.giftCard = giftCard;
  }
}
