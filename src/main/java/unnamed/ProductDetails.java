package unnamed;

/**
 * An address of the checkout, in the fields its writers use: line 1 in name, line 2 in title, city in price, zip in
 * size, state code in color (a saved address's state name, see ContactEntryParser), state name in url, country code
 * in brand, whether it is abroad in available, the service's address id in code and the state record (code, name,
 * state type) in image.
 */
public final class ProductDetails
{
  private String name;
  private String title;
  private String price;
  private String size;
  private String color;
  private String url;
  private String brand;
  private boolean available;
  private String code;
  private TextTriple image;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getPrice()
  {
    return price;
  }

  public void setPrice(String price)
  {
    this.price = price;
  }

  public String getSize()
  {
    return size;
  }

  public void setSize(String size)
  {
    this.size = size;
  }

  public String getColor()
  {
    return color;
  }

  public void setColor(String color)
  {
    this.color = color;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getBrand()
  {
    return brand;
  }

  public void setBrand(String brand)
  {
    this.brand = brand;
  }

  public boolean isAvailable()
  {
    return available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public TextTriple getImage()
  {
    return image;
  }

  public void setImage(TextTriple image)
  {
    this.image = image;
  }
}
