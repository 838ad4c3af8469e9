/*
 * Activity for guest checkout. onCreate builds the state and country maps and passes sorted name
 * lists to picker dialogs; their listeners write the chosen rows, names and codes back into this
 * screen's package fields. It also wires the two shipping checkboxes, with same-address checked at
 * the start. The done button validates the form and builds billing, and when needed shipping,
 * addresses and contacts. It then starts one AddressSaveTask, whose reply goes to
 * GuestCheckoutHandler, and addressType records which address was sent. A RESULT_OK returned to
 * this activity closes it with the same result.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.common.CountryNameMap;
import com.dorsano.android.common.StateNameMap;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ContactEntry;
import unnamed.OrderHeader;
import unnamed.AddressSaveTask;

/**
 * Checkout without an account: the billing address, and shipping to the same address or to a different US address.
 * Both addresses are checked by the service (GuestCheckoutHandler) before the order summary opens.
 */
public class GuestCheckOutView extends BaseView
{
  /**
   * Package-private so the listeners in this package can read and set them.
   */
  CheckBox sameShipCheckBox;
  CheckBox diffShipCheckBox;
  EditText zipField;
  /**
   * A new dialog is created on each submit; nothing in this class dismisses it.
   */
  ProgressDialog progressDialog;
  StateNameMap stateMap;
  CountryNameMap countryMap;

  /** The billing state's row in the state dialog, its name (shown) and its code. */
  int billingStateIndex = -1;
  String billingStateName = "";
  String billingState = "";

  /** The billing country's row in the country dialog and its code. */
  int countryIndex;
  /**
   * Defaults to US to match the "United States" label set in onCreate.
   */
  String country = "US";

  /** The shipping state's row in the state dialog, its name (shown) and its code. */
  int shippingStateIndex = -1;
  String shippingStateName = "";
  String shippingState = "";

  /**
   * Built on submit. shippingContact and shippingAddress keep their old values unless the order
   * ships elsewhere.
   */
  ContactEntry billingContact;
  ContactEntry shippingContact;
  OrderHeader billingAddress;
  OrderHeader shippingAddress;

  /** The address sent last: "billingaddress" or "shippingaddress". */
  String addressType;

  private Button doneButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.guest_checkout);
    findViewById(R.id.guestcheckoutlayout).setOnTouchListener(this);
    stateMap = new StateNameMap();
    countryMap = new CountryNameMap();

    // Sorted so the dialog lists names alphabetically; the same adapter serves both the billing
    // and shipping state pickers.
    List<String> states = new ArrayList<String>(stateMap.stateCodes.keySet());
    Collections.sort(states);
    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_bg, states);
    findViewById(R.id.State_alert).setOnClickListener(new ShowBillingStateDialogListener(this, stateAdapter));
    findViewById(R.id.StateShip_alert).setOnClickListener(new ShowShippingStateDialogListener(this, stateAdapter));

    List<String> countries = new ArrayList<String>(countryMap.map.keySet());
    Collections.sort(countries);
    // Position of "United States" in the sorted list, so the country dialog can mark it. indexOf
    // gives -1 if that display name is missing from the map.
    countryIndex = countries.indexOf("United States");
    ((TextView) findViewById(R.id.Country_alert)).setText("United States");
    findViewById(R.id.Country_alert).setOnClickListener(new ShowCountryDialogListener(this,
        new ArrayAdapter<String>(this, R.layout.custom_spinner_bg, countries)));

    zipField = (EditText) findViewById(R.id.txt_EditZip);
    sameShipCheckBox = (CheckBox) findViewById(R.id.sameShipCheckBox);
    diffShipCheckBox = (CheckBox) findViewById(R.id.diffShipCheckBox);
    // Set before the listener is attached, so this first check fires no listener.
    sameShipCheckBox.setChecked(true);
    sameShipCheckBox.setOnCheckedChangeListener(new SameShipCheckedListener(this));
    diffShipCheckBox.setOnCheckedChangeListener(new DiffShipCheckedListener(this));
    findViewById(R.id.sameShipLay).setOnClickListener(new SameShipToggleListener(this));
    findViewById(R.id.diffShipLay).setOnClickListener(new DiffShipToggleListener(this));

    doneButton = (Button) findViewById(R.id.btn_done);
    doneButton.setOnClickListener(this);
  }

  /**
   * Trimmed text of the EditText with this id; a view of any other type fails the cast.
   */
  private String text(int id)
  {
    return ((EditText) findViewById(id)).getText().toString().trim();
  }

  @Override
  public void onClick(View view)
  {
    AppUtils.hideKeyboard(this, view);
    // Every click hides the keyboard, but only the done button goes on to submit.
    if (!view.equals(doneButton))
    {
      return;
    }
    // Outside the US and Canada the state is typed.
    if (findViewById(R.id.EditStateAlertlayout).getVisibility() == View.VISIBLE)
    {
      // The typed text serves as both code and name; for example, "Ontario" is stored in both
      // fields.
      billingState = text(R.id.EditState_alert);
      billingStateName = billingState;
    }
    boolean shipElsewhere = diffShipCheckBox.isChecked();
    if (text(R.id.txt_EditFirstName).equals("") || text(R.id.txt_EditLastName).equals("")
        || text(R.id.txt_editAddress1).equals("") || text(R.id.txt_EditCity).equals("") || billingState.equals("")
        || text(R.id.txt_EditZip).equals("") || text(R.id.txt_EditPhone).equals("")
        || text(R.id.txt_EditEmail).equals("")
        || shipElsewhere && (text(R.id.txt_EditshipFirstName).equals("") || text(R.id.txt_EditshipLastName).equals("")
            || text(R.id.txt_editshipAddress1).equals("") || text(R.id.txt_EditshipCity).equals("")
            || shippingState.equals("") || text(R.id.txt_EditshipZip).equals("")))
    {
      AppUtils.showMessage(this, "Please fill in all required fields to proceed");
      return;
    }
    // Checked after the blank check, so an empty email gets the required-fields message instead.
    if (!AppUtils.isValidEmail(text(R.id.txt_EditEmail)))
    {
      AppUtils.showMessage(this, "Email address '" + text(R.id.txt_EditEmail) + "' is not valid");
      return;
    }
    // Billing uses the chosen country; shipping is fixed to "US" below.
    billingAddress = address(R.id.txt_editAddress1, R.id.txt_editAddress2, R.id.txt_EditCity, R.id.txt_EditZip,
        billingState, billingStateName, country);
    billingContact = contact(R.id.txt_EditFirstName, R.id.txt_EditLastName, billingAddress);
    billingContact.setMiddleInitial(text(R.id.txt_EditMiddleInitial));

    // Indeterminate dialog with an empty title, shown before the task starts so it covers the
    // request.
    progressDialog = ProgressDialog.show(this, "", "Loading", true);
    // The billing address goes first when shipping to it; otherwise the shipping address does.
    if (shipElsewhere)
    {
      shippingAddress = address(R.id.txt_editshipAddress1, R.id.txt_editshipAddress2, R.id.txt_EditshipCity,
          R.id.txt_EditshipZip, shippingState, shippingStateName, "US");
      shippingContact = contact(R.id.txt_EditshipFirstName, R.id.txt_EditshipLastName, shippingAddress);
      // addressType is set before the task starts, so the reply handler, which is given this
      // screen, can read which address was sent.
      addressType = "shippingaddress";
      new AddressSaveTask(shippingContact, shippingAddress, addressType, new GuestCheckoutHandler(this), this)
          .start();
    } else
    {
      addressType = "billingaddress";
      new AddressSaveTask(billingContact, billingAddress, addressType, new GuestCheckoutHandler(this), this)
          .start();
    }
  }

  /** An address of the form, as the checkout sends it. */
  private OrderHeader address(int line1, int line2, int city, int zip, String stateCode, String stateName,
      String countryCode)
  {
    OrderHeader address = new OrderHeader();
    address.setAddressLine1(text(line1));
    address.setAddressLine2(text(line2));
    address.setCity(text(city));
    address.setZipCode(text(zip));
    address.setState(stateCode);
    address.setStateName(stateName);
    address.setCountryCode(countryCode);
    address.setAvailable(true);
    return address;
  }

  /** The contact of an address: its names, and the billing email and phone. */
  private ContactEntry contact(int firstName, int lastName, OrderHeader address)
  {
    ContactEntry contact = new ContactEntry();
    contact.setFirstName(text(firstName));
    contact.setLastName(text(lastName));
    // Email and phone always come from the billing fields, so the shipping contact repeats them.
    contact.setEmail(text(R.id.txt_EditEmail));
    contact.setPhone(text(R.id.txt_EditPhone));
    contact.setAddress(address);
    return contact;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Any other result, such as coming back from the next screen, leaves this form open with its
    // entries.
    super.onActivityResult(requestCode, resultCode, data);
    // A placed order closes this screen too, and the bag behind it.
    if (resultCode == Activity.RESULT_OK)
    {
      setResult(Activity.RESULT_OK);
      finish();
    }
  }
}
