/*
 * Mutable bean that ContactEntryParser fills from one saved address. The person's fields sit here
 * and the postal part sits in an OrderHeader.
 */
package unnamed;

/** A person and an address, as the checkout forms and the saved addresses hold them. */
public final class ContactEntry
{
  private String addressId;
  private String firstName;
  /**
   * ContactEntryParser fills these with optString, so an absent field is "" rather than null. A
   * new entry holds null everywhere until set.
   */
  private String middleInitial;
  private String lastName;
  private String email;
  private String phone;
  /**
   * The postal part; ContactEntryParser gives it the same address id as this entry.
   */
  private OrderHeader address;

  /** The service's id of a saved address. */
  public String getAddressId()
  {
    return addressId;
  }

  public void setAddressId(String addressId)
  {
    this.addressId = addressId;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }

  public String getMiddleInitial()
  {
    return middleInitial;
  }

  public void setMiddleInitial(String middleInitial)
  {
    this.middleInitial = middleInitial;
  }

  public String getLastName()
  {
    return lastName;
  }

  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  public String getPhone()
  {
    return phone;
  }

  public void setPhone(String phone)
  {
    this.phone = phone;
  }

  public OrderHeader getAddress()
  {
    return address;
  }

  public void setAddress(OrderHeader address)
  {
    this.address = address;
  }
}
