/*
 * A plain mutable record. Every text field starts as "", so readers can compare values without
 * null checks unless a setter is given null. The card flag starts false.
 */
package unnamed;

/**
 * The outcome of a checkout call: its status ("200", or the service's error status such as "400" or "500"), its
 * message, the id of the address it saved and the number of the order it placed. The shopper's account (its type,
 * e.g. "employee", and whether the shopper holds a Dorsano card) is a record of this kind too.
 */
public final class CheckoutStatus
{
  /**
   * Kept as text, so "200" is compared as a string.
   */
  private String status = "";
  private String message = "";
  private String addressId = "";
  private String orderNumber = "";
  private String accountType = "";
  private boolean dorsanoCard;

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  /** The id of the address the call saved; "" when the address was refused. */
  public String getAddressId()
  {
    return addressId;
  }

  public void setAddressId(String addressId)
  {
    this.addressId = addressId;
  }

  /** The number of the order the call placed; "" when none was placed. */
  public String getOrderNumber()
  {
    return orderNumber;
  }

  public void setOrderNumber(String orderNumber)
  {
    this.orderNumber = orderNumber;
  }

  /**
   * Empty until an account answer sets it. The example value in the class comment is compared as
   * plain text.
   */
  public String getAccountType()
  {
    return accountType;
  }

  public void setAccountType(String accountType)
  {
    this.accountType = accountType;
  }

  public boolean hasDorsanoCard()
  {
    return dorsanoCard;
  }

  public void setDorsanoCard(boolean dorsanoCard)
  {
    this.dorsanoCard = dorsanoCard;
  }
}
