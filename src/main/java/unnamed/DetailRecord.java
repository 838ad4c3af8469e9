package unnamed;

/**
 * Mutable product bean; price, sale price and quantity are strings, so numeric parsing falls to
 * the caller.
 */
public final class DetailRecord
{
  private String id;

  private String title;

  private String brand;

  private String color;

  private String size;

  private String price;

  private String salePrice;

  private String imageUrl;

  private String description;

  private String sku;

  private String quantity;

  /**
   * False until markInStock is called.
   */
  private boolean inStock;

  private String category;

  public final void setId(String id)
  {
    this.id = id;
  }

  public final String getId()
  {
    return id;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final String getTitle()
  {
    return title;
  }

  public final void setBrand(String brand)
  {
    this.brand = brand;
  }

  public final String getBrand()
  {
    return brand;
  }

  public final void setColor(String color)
  {
    this.color = color;
  }

  public final String getColor()
  {
    return color;
  }

  public final void setSize(String size)
  {
    this.size = size;
  }

  public final String getSize()
  {
    return size;
  }

  public final void setPrice(String price)
  {
    this.price = price;
  }

  public final String getPrice()
  {
    return price;
  }

  public final void setSalePrice(String salePrice)
  {
    this.salePrice = salePrice;
  }

  public final String getSalePrice()
  {
    return salePrice;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final String getImageUrl()
  {
    return imageUrl;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final String getDescription()
  {
    return description;
  }

  public final void setSku(String sku)
  {
    this.sku = sku;
  }

  public final String getSku()
  {
    return sku;
  }

  public final void setQuantity(String quantity)
  {
    this.quantity = quantity;
  }

  public final String getQuantity()
  {
    return quantity;
  }

  /**
   * Stock can only be set true; no method clears it, so a record stays marked.
   */
  public final void markInStock()
  {
    this.inStock = true;
  }

  public final boolean isInStock()
  {
    return inStock;
  }

  public final void setCategory(String category)
  {
    this.category = category;
  }

  public final String getCategory()
  {
    return category;
  }

}
