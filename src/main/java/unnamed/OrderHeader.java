/*
 * Plain mutable holder whose fields all start null, except available, which starts false. Each
 * setter stores whatever it gets, null included, with no checks. Nothing ties state to stateName,
 * so setting one leaves the other as it was, and a reader that needs the code must handle it being
 * null.
 */
package unnamed;

/**
 * An address of the checkout: the order's ship-to address, a saved address, or a new shipping or billing address.
 * The state is its code and stateName its name (a saved address carries only the name, see ContactEntryParser);
 * available tells whether it is abroad in the order summary and is true in the forms; image is the state record
 * (code, name, state type) of the order summary.
 */
public final class OrderHeader
{
  private String addressLine1;
  private String addressLine2;
  private String city;
  private String zipCode;
  private String state;
  private String stateName;
  private String countryCode;
  /**
   * Starts false, so code that builds a form address has to set it to true itself.
   */
  private boolean available;
  private String addressId;
  private TextTriple image;

  public String getAddressLine1()
  {
    return addressLine1;
  }

  public void setAddressLine1(String addressLine1)
  {
    this.addressLine1 = addressLine1;
  }

  public String getAddressLine2()
  {
    return addressLine2;
  }

  public void setAddressLine2(String addressLine2)
  {
    this.addressLine2 = addressLine2;
  }

  public String getCity()
  {
    return city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public String getStateName()
  {
    return stateName;
  }

  public void setStateName(String stateName)
  {
    this.stateName = stateName;
  }

  public String getCountryCode()
  {
    return countryCode;
  }

  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }

  public boolean isAvailable()
  {
    return available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public String getAddressId()
  {
    return addressId;
  }

  public void setAddressId(String addressId)
  {
    this.addressId = addressId;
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
