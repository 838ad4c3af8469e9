/*
 * Mutable bean used both for cards the service lists and for a card the shopper enters.
 * CheckoutRequestBuilder.build reads the entered-card fields and sends them unchanged. The
 * displayable number is read only through getCardLastFour.
 */
package unnamed;

/** A payment card: a saved one (id, type, masked number) or a new one with its number, expiry and billing address. */
public final class CreditCard
{
  /**
   * Identifies a saved card; a newly entered card holds null here until it is set.
   */
  private String creditCardId;
  private String cardType;
  private String displayableNumber;
  /**
   * The full number as entered, placed in the order body as CardNumber without change.
   */
  private String cardNumber;
  /**
   * Month and year are text and go into the order body as they are stored.
   */
  private String expirationMonth;
  private String expirationYear;
  private String firstName;
  private String lastName;
  /**
   * The id of a saved address, as ContactEntry holds it; build sends it as BillingAddressId.
   */
  private String billingAddressId;
  private String creditCardToken;

  public String getCreditCardId()
  {
    return creditCardId;
  }

  public void setCreditCardId(String creditCardId)
  {
    this.creditCardId = creditCardId;
  }

  /** The type code, e.g. "Visa", "MasterCard", "DorsanoCard". */
  public String getCardType()
  {
    return cardType;
  }

  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }

  public void setDisplayableNumber(String displayableNumber)
  {
    this.displayableNumber = displayableNumber;
  }

  /** The last four digits of the masked number; "" without one. */
  public String getCardLastFour()
  {
    if (displayableNumber == null)
    {
      return "";
    }
    // Math.max keeps the start at 0 for short values: "XXXXXXXXXXXX1234" gives "1234", and "12"
    // gives "12".
    return displayableNumber.substring(Math.max(0, displayableNumber.length() - 4));
  }

  public String getCardNumber()
  {
    return cardNumber;
  }

  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  public String getExpirationMonth()
  {
    return expirationMonth;
  }

  public void setExpirationMonth(String expirationMonth)
  {
    this.expirationMonth = expirationMonth;
  }

  public String getExpirationYear()
  {
    return expirationYear;
  }

  public void setExpirationYear(String expirationYear)
  {
    this.expirationYear = expirationYear;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }

  public String getLastName()
  {
    return lastName;
  }

  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }

  public String getBillingAddressId()
  {
    return billingAddressId;
  }

  public void setBillingAddressId(String billingAddressId)
  {
    this.billingAddressId = billingAddressId;
  }

  public void setCreditCardToken(String creditCardToken)
  {
    this.creditCardToken = creditCardToken;
  }
}
