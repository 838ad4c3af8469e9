/*
 * Turns a ContactEntry and an OrderHeader into one JSON body and sends it with a PUT through
 * CheckoutRequestBuilder to the checkout path of the address type.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a contact and address to the checkout as its "shippingaddress" or "billingaddress". The service checks the
 * address and saves it: the checkout status then holds its id (getAddressId(), "" when refused) and the message.
 */
public final class AddressSender
{
  private final ContactEntry contact;
  private final OrderHeader address;
  private final String addressType;

  public AddressSender(ContactEntry contact, OrderHeader address, String addressType)
  {
    this.contact = contact;
    this.address = address;
    this.addressType = addressType;
  }

  public void send() throws ServiceException
  {
    // The keys are the service's names; the zip code goes out as PostalCode and the state as
    // StateCode.
    JSONObject body = new JSONObject();
    try
    {
      // A null getter result leaves its key out of the body, since JSONObject.put with a null
      // value removes the name.
      body.put("FirstName", contact.getFirstName());
      body.put("MiddleInitial", contact.getMiddleInitial());
      body.put("LastName", contact.getLastName());
      body.put("Email", contact.getEmail());
      body.put("Phone", contact.getPhone());
      body.put("Line1", address.getAddressLine1());
      body.put("Line2", address.getAddressLine2());
      body.put("City", address.getCity());
      body.put("PostalCode", address.getZipCode());
      body.put("StateCode", address.getState());
      body.put("CountryCode", address.getCountryCode());
    } catch (JSONException e)
    {
      // A JSON building failure is rethrown as a ServiceException with the network message, so
      // callers handle one exception type.
      throw new ServiceException(ServiceException.NETWORK_MESSAGE, e);
    }
    // An addressType of shippingaddress gives the path /checkout/shippingaddress.
    CheckoutRequestBuilder.send("PUT", "/checkout/" + addressType, body.toString());
  }
}
