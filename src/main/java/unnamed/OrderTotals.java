/*
 * Five independent text amounts, each null until its setter runs. Nothing here adds them up, so
 * orderTotal is taken as sent and never checked against the others. new BigDecimal throws
 * NullPointerException on an unset field and NumberFormatException on non-numeric text, so readers
 * that convert them check first.
 */
package unnamed;

/** The amounts of an order summary, as the service's number text ("0" for none). */
public final class OrderTotals
{
  private String merchandiseTotal;
  private String discount;
  private String shippingCharge;
  private String salesTax;
  private String orderTotal;

  public String getMerchandiseTotal()
  {
    return merchandiseTotal;
  }

  public void setMerchandiseTotal(String merchandiseTotal)
  {
    this.merchandiseTotal = merchandiseTotal;
  }

  public String getDiscount()
  {
    return discount;
  }

  public void setDiscount(String discount)
  {
    this.discount = discount;
  }

  public String getShippingCharge()
  {
    return shippingCharge;
  }

  public void setShippingCharge(String shippingCharge)
  {
    this.shippingCharge = shippingCharge;
  }

  public String getSalesTax()
  {
    return salesTax;
  }

  public void setSalesTax(String salesTax)
  {
    this.salesTax = salesTax;
  }

  public String getOrderTotal()
  {
    return orderTotal;
  }

  public void setOrderTotal(String orderTotal)
  {
    this.orderTotal = orderTotal;
  }
}
