/*
 * Parses the saved-addresses answer into ContactEntry objects with OrderHeader addresses. It
 * collects a code-and-name record from each address that has a state, and only at the end replaces
 * both lists on AppSession.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the shopper's saved addresses into the session's checkout info, and their states (code, name) into its state
 * list. A saved address carries only its state's name; the state list gives the code for it.
 */
public final class ContactEntryParser
{
  public void parseEntries(String response) throws JSONException
  {
    // optJSONArray gives null for a missing key. The loop's null check then produces empty lists,
    // which still replace the session's lists.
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
      OrderHeader address = new OrderHeader();
      address.setAddressLine1(item.optString("Line1"));
      address.setAddressLine2(item.optString("Line2"));
      address.setCity(item.optString("City"));
      address.setZipCode(item.optString("PostalCode"));
      address.setCountryCode(item.optString("CountryId"));
      address.setAddressId(item.optString("AddressId"));
      // Without a StateProvince object the address gets no state name and adds no state record.
      JSONObject state = item.optJSONObject("StateProvince");
      if (state != null)
      {
        address.setStateName(state.optString("Name"));
        // Only the first two values of the TextTriple are set.
        TextTriple stateRecord = new TextTriple();
        stateRecord.setFirst(state.optString("Code"));
        stateRecord.setSecond(state.optString("Name"));
        // One record per address, so two addresses in the same state add two equal records; the
        // list is not de-duplicated.
        states.add(stateRecord);
      }
      entry.setAddress(address);
      addresses.add(entry);
    }
    // Both lists are set only after the loop, so a JSONException from getJSONObject midway leaves
    // the session's lists as they were.
    AppSession.getInstance().getCheckoutInfo().setAddresses(addresses);
    AppSession.getInstance().setStateList(states);
  }
}
