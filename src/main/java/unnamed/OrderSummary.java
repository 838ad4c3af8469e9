/*
 * Mutable holder of one checkout summary. The four lists and the totals object are created with
 * the summary and never replaced, so they are empty rather than null before parsing, and callers
 * fill them in place through the getters. The addresses, the card and the texts stay null until
 * their setters run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The checkout's order summary, and once placed, the order with its number. */
public final class OrderSummary
{
  /**
   * Raw lists; nothing here clears them, so filling the same summary twice appends the new entries
   * after the earlier ones.
   */
  private final List items = new ArrayList();
  private final List shipMethods = new ArrayList();
  private final List shipments = new ArrayList();
  private final List paymentTypes = new ArrayList();
  /**
   * Final, so calling setters on the returned OrderTotals changes this summary's totals directly.
   */
  private final OrderTotals totals = new OrderTotals();
  /**
   * Null until set. The ship and bill fields can be given the same OrderHeader object, and then a
   * change made through one shows in both.
   */
  private OrderHeader shipAddress;
  private OrderHeader billAddress;
  private CreditCard creditCard;
  private String promoCode;
  private String promoMessage;
  private String giftCardCharge;
  private String giftCardNumber;
  private String auditMessage;
  /**
   * Null until setOrderNumber runs.
   */
  private String orderNumber;

  /** The items (OrderItem), then the gifts with purchase. */
  public List getItems()
  {
    return items;
  }

  /** The ship methods (ShipMethod) the shopper can choose. */
  public List getShipMethods()
  {
    return shipMethods;
  }

  /** The ids of the items that are shipped rather than picked up. */
  public List getShipments()
  {
    return shipments;
  }

  /** The payment types the order allows. */
  public List getPaymentTypes()
  {
    return paymentTypes;
  }

  public OrderTotals getTotals()
  {
    return totals;
  }

  /** The ship-to address. */
  public OrderHeader getShipAddress()
  {
    return shipAddress;
  }

  public void setShipAddress(OrderHeader shipAddress)
  {
    this.shipAddress = shipAddress;
  }

  /** The bill-to address. */
  public OrderHeader getBillAddress()
  {
    return billAddress;
  }

  public void setBillAddress(OrderHeader billAddress)
  {
    this.billAddress = billAddress;
  }

  /** The card that pays, or null. */
  public CreditCard getCreditCard()
  {
    return creditCard;
  }

  public void setCreditCard(CreditCard creditCard)
  {
    this.creditCard = creditCard;
  }

  public String getPromoCode()
  {
    return promoCode;
  }

  public void setPromoCode(String promoCode)
  {
    this.promoCode = promoCode;
  }

  public String getPromoMessage()
  {
    return promoMessage;
  }

  public void setPromoMessage(String promoMessage)
  {
    this.promoMessage = promoMessage;
  }

  public String getGiftCardCharge()
  {
    return giftCardCharge;
  }

  public void setGiftCardCharge(String giftCardCharge)
  {
    this.giftCardCharge = giftCardCharge;
  }

  public String getGiftCardNumber()
  {
    return giftCardNumber;
  }

  public void setGiftCardNumber(String giftCardNumber)
  {
    this.giftCardNumber = giftCardNumber;
  }

  /** The audit message of a military-base address, or null. */
  public String getAuditMessage()
  {
    return auditMessage;
  }

  public void setAuditMessage(String auditMessage)
  {
    this.auditMessage = auditMessage;
  }

  public String getOrderNumber()
  {
    return orderNumber;
  }

  public void setOrderNumber(String orderNumber)
  {
    this.orderNumber = orderNumber;
  }
}
