package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the shopper's saved addresses into the session's checkout info, and their states (code, name) into its state
 * list. A saved address carries its state's name in color; the state list gives the code for it.
 */
public final class ContactEntryParser
{
  public void parseEntries(String response) throws JSONException
  {
    JSONArray list = new JSONObject(response).optJSONArray("Addresses");
    List addresses = new ArrayList();
    List states = new ArrayList();
    for (int i = 0; list != null && i < list.length(); i++)
    {
      JSONObject item = list.getJSONObject(i);
      ContactEntry entry = new ContactEntry();
      entry.setAddressId(item.optString("AddressId"));
      entry.setFirstName(item.optString("FirstName"));
      entry.setMiddleInitial(item.optString("MiddleInitial"));
      entry.setLastName(item.optString("LastName"));
      entry.setEmail(item.optString("Email"));
      entry.setPhone(item.optString("Phone"));
      ProductDetails address = new ProductDetails();
      address.setName(item.optString("Line1"));
      address.setTitle(item.optString("Line2"));
      address.setPrice(item.optString("City"));
      address.setSize(item.optString("PostalCode"));
      address.setBrand(item.optString("CountryId"));
      address.setCode(item.optString("AddressId"));
      JSONObject state = item.optJSONObject("StateProvince");
      if (state != null)
      {
        address.setColor(state.optString("Name"));
        TextTriple stateRecord = new TextTriple();
        stateRecord.setFirst(state.optString("Code"));
        stateRecord.setSecond(state.optString("Name"));
        states.add(stateRecord);
      }
      entry.setAddress(address);
      addresses.add(entry);
    }
    AppSession.getInstance().getCheckoutInfo().setAddresses(addresses);
    AppSession.getInstance().setStateList(states);
  }
}
