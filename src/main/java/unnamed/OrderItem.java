/*
 * Mutable record of one order-summary line, filled one field at a time through setters. Every text
 * field starts null, and the final accessors store and return values unchanged, with no parsing or
 * checks.
 */
package unnamed;

/**
 * An item of the order summary; quantity and price are strings, so numeric parsing falls to
 * the caller.
 */
public final class OrderItem
{
  private String color;

  private String storeId;

  private String status;

  /**
   * Set independently of status; nothing here makes one imply the other.
   */
  private String errorMessage;

  private String itemType;

  /**
   * Integer.parseInt on this text throws NumberFormatException when it is null or not a whole
   * number, so callers have to parse it inside a guard.
   */
  private String quantity;

  private String shipMethodId;

  private String size;

  private String name;

  private String imageUrl;

  /**
   * Kept as the service's text so nothing here rounds it; for example "19.99" stays "19.99" until
   * a reader converts it.
   */
  private String price;

  /**
   * False until markGiftItem is called.
   */
  private boolean giftItem;

  private String storeName;

  public final void setColor(String color)
  {
    this.color = color;
  }

  public final String getColor()
  {
    return color;
  }

  public final void setStoreId(String storeId)
  {
    this.storeId = storeId;
  }

  public final String getStoreId()
  {
    return storeId;
  }

  public final void setStatus(String status)
  {
    this.status = status;
  }

  public final String getStatus()
  {
    return status;
  }

  public final void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }

  public final String getErrorMessage()
  {
    return errorMessage;
  }

  public final void setItemType(String itemType)
  {
    this.itemType = itemType;
  }

  public final String getItemType()
  {
    return itemType;
  }

  public final void setQuantity(String quantity)
  {
    this.quantity = quantity;
  }

  public final String getQuantity()
  {
    return quantity;
  }

  public final void setShipMethodId(String shipMethodId)
  {
    this.shipMethodId = shipMethodId;
  }

  public final String getShipMethodId()
  {
    return shipMethodId;
  }

  public final void setSize(String size)
  {
    this.size = size;
  }

  public final String getSize()
  {
    return size;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final String getName()
  {
    return name;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final String getImageUrl()
  {
    return imageUrl;
  }

  public final void setPrice(String price)
  {
    this.price = price;
  }

  public final String getPrice()
  {
    return price;
  }

  /**
   * Gift can only be set true; no method clears it, so a record stays marked.
   */
  public final void markGiftItem()
  {
    this.giftItem = true;
  }

  public final boolean isGiftItem()
  {
    return giftItem;
  }

  public final void setStoreName(String storeName)
  {
    this.storeName = storeName;
  }

  public final String getStoreName()
  {
    return storeName;
  }

}
