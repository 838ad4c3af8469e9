/*
 * Lets the user pick or enter a shipping address during checkout. onCreate wires the form fields
 * and policy links, shows a progress dialog and starts a background address lookup;
 * populateAddressList builds one checkable row for each saved address in the session's checkout
 * info. The Done button either submits the checked saved address or validates and saves the
 * new-address form, and each network step first shows the shared progressDialog, which onPause
 * dismisses. onCreate also records the login state and shopper id so that onResume can send the
 * user back to the bag if the account changed while the screen was paused.
 */
package com.dorsano.android.views.bag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.common.StateNameMap;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AddressLookupTask;
import unnamed.AppUtils;
import unnamed.ContactEntry;
import unnamed.OrderHeader;
import unnamed.AddressSaveTask;
import unnamed.ServiceUrls;
import unnamed.AppSession;
import unnamed.TextTriple;
import unnamed.UpdateShippingAddressTask;

public class ShippingAddressView extends BaseView implements View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {

	ProgressDialog progressDialog;
	private Button doneButton;
	CheckBox newAddressCheckBox;
	/**
	 * Saved addresses from the session's checkout info, as ContactEntry items; it stays null until
	 * populateAddressList runs, and onClick then skips the saved-address check.
	 */
	List addresses;
	int stateIndex;
	private boolean loggedOutAtStart;

	private EditText emailField;

	private EditText firstNameField;

	private EditText middleInitialField;

	private EditText lastNameField;

	private EditText addressLine1Field;

	private EditText addressLine2Field;

	private EditText cityField;

	private EditText zipField;

	private EditText phoneField;

	private TextView returnPolicyView;
	
	private TextView termsView;
	
	private TextView privacyPolicyView;
	/**
	 * Id sent when a saved address is submitted by a logged-in user; if it is still null at Done,
	 * it falls back to shipAddress.
	 */
	String addressId;
	/**
	 * Id of the address to pre-check, taken from the "ShipAddress" intent extra; it is null when
	 * there are no extras.
	 */
	String shipAddress;
	/**
	 * Saved address whose fields are copied into a new save request when a logged-out user presses
	 * Done with a saved address checked.
	 */
	ContactEntry currentAddress;
	StateNameMap stateMap;

	/**
	 * State code for the new-address form; the Done validation treats "" and "Required" as
	 * missing.
	 */
	String stateCode = "";

	/**
	 * Shopper id at creation, compared in onResume to detect a switch to another account.
	 */
	private String savedAccountId;

	/**
	 * Fills the list of saved shipping addresses and checks the one passed in.
	 */
	static void populateAddressList(ShippingAddressView view) {
		// Each checkbox gets its list index as its view id, and onClick finds the checkboxes again
		// with findViewById(0..size-1), so the ids and the list order must stay in step.
		view.addresses = AppSession.getInstance().getCheckoutInfo().getAddresses();
		LayoutInflater inflater = (LayoutInflater) view.getSystemService(LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < view.addresses.size(); i++) {
			ContactEntry entry = (ContactEntry) view.addresses.get(i);
			OrderHeader details = entry.getAddress();
			// Each row's street line is "line1 line2" and its city line is "city state zip".
			View row = inflater.inflate(R.layout.shipping_address, null);
			((TextView) row.findViewById(R.id.txt_street)).setText(details.getAddressLine1() + " "
					+ details.getAddressLine2());
			((TextView) row.findViewById(R.id.txt_City)).setText(details.getCity() + " "
					+ details.getStateName() + " " + details.getZipCode());
			// Ids run 0 to size-1 and are unique only among these rows; another view in the layout
			// with one of those ids would be matched by onClick instead.
			CheckBox checkBox = (CheckBox) row.findViewById(R.id.chkimg);
			checkBox.setId(i);
			checkBox.setOnCheckedChangeListener(new ShippingAddressCheckedListener(view));
			// The address whose id matches the ShipAddress extra, if any, starts checked, ignoring
			// case.
			if (entry.getAddressId().equalsIgnoreCase(view.shipAddress)) {
				checkBox.setChecked(true);
			}
			// Tapping anywhere on the row goes to a listener built around this row's checkbox, so
			// the whole row acts as its tap target.
			row.findViewById(R.id.addressRow).setOnClickListener(
					new CheckBoxClickListener(checkBox));
			// The background checks run in order and the last match wins: with three rows, row 0
			// gets toprow and rows 1 and 2 get insiderow; with one row, row 0 gets toprow, then
			// insiderow, then toprow again.
			if (i == 0) {
				row.setBackgroundResource(R.drawable.list_view_toprow);
			}
			if (i > 0 && i < view.addresses.size()) {
				row.setBackgroundResource(R.drawable.list_view_insiderow);
			}
			if (i == view.addresses.size() - 1) {
				row.setBackgroundResource(R.drawable.list_view_insiderow);
			}
			if (view.addresses.size() == 1) {
				row.setBackgroundResource(R.drawable.list_view_toprow);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// With a single row, itemsLayout gets -1 side margins; with more rows its layout
				// params are left as they were.
				params.setMargins(-1, 0, -1, 0);
				((LinearLayout) view.findViewById(R.id.itemsLayout)).setLayoutParams(params);
			}
			((LinearLayout) view.findViewById(R.id.itemsLayout)).addView(row);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_reg);

		ScrollView layout = (ScrollView) findViewById(R.id.shippingreglayout);

		layout.setOnClickListener(this);
		// onTouch returns false, so hiding the keyboard on touch does not stop the scroll view
		// from scrolling.
		layout.setOnTouchListener(this);

		// Holds whether the account was logged out when the screen opened; onResume reads it.
		loggedOutAtStart = AccountSession.getInstance().isLoggedOut();

		// Compared in onResume with the current shopper id to spot a switch to another account.
		savedAccountId = AccountSession.getInstance().getShopperId();
		
        returnPolicyView = (TextView)findViewById(R.id.return_policy);
        returnPolicyView.setOnClickListener(this);
        termsView = (TextView)findViewById(R.id.terms);
        termsView.setOnClickListener(this);
        privacyPolicyView = (TextView)findViewById(R.id.privacy_policy);
        privacyPolicyView.setOnClickListener(this);

		if (getIntent().getExtras() != null) {
			shipAddress = getIntent().getExtras().getString(
					"ShipAddress");
		}

		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
		newAddressCheckBox = (CheckBox) findViewById(R.id.chkimgaddr);

		findViewById(R.id.addAddressLayout).setOnClickListener(
				new ShippingCheckToggleListener(this));
		newAddressCheckBox
				.setOnCheckedChangeListener(new ShippingAddressListCheckedListener(
						this));
		// Stays visible while AddressLookupTask runs; onPause dismisses whatever dialog this field
		// holds at that moment.
		progressDialog = ProgressDialog.show(this, "", "Loading", true);
		progressDialog
				.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		progressDialog.show();
		// Started after the checkboxes and listeners are set up; the result goes to
		// AddressListHandler, which receives this view.
		new AddressLookupTask(
				new AddressListHandler(this), this).start();
		emailField = (EditText) findViewById(R.id.txt_EditEmail);

		emailField.setOnEditorActionListener(this);

		// Underlines whatever text the email field holds now; text typed later is not covered by
		// this span.
		SpannableString content = new SpannableString(emailField
				.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		emailField.setText(content);

		firstNameField = (EditText) findViewById(R.id.txt_EditFirstName);
		firstNameField.setOnEditorActionListener(this);

		middleInitialField = (EditText) findViewById(R.id.txt_EditMiddleInitial);
		middleInitialField.setOnEditorActionListener(this);

		lastNameField = (EditText) findViewById(R.id.txt_EditLastName);
		lastNameField.setOnEditorActionListener(this);

		addressLine1Field = (EditText) findViewById(R.id.txt_editAddress1);
		addressLine1Field.setOnEditorActionListener(this);

		addressLine2Field = (EditText) findViewById(R.id.txt_editAddress2);
		addressLine2Field.setOnEditorActionListener(this);

		cityField = (EditText) findViewById(R.id.txt_EditCity);
		cityField.setOnEditorActionListener(this);

		zipField = (EditText) findViewById(R.id.txt_EditZip);
		zipField.setOnEditorActionListener(this);

		phoneField = (EditText) findViewById(R.id.txt_EditPhone);
		phoneField.setOnEditorActionListener(this);
	}

	/**
	 * Builds the state picker from the keys of StateNameMap.stateCodes, sorted in natural order,
	 * and hands the adapter to the listener on the State_alert text so it can show the choices.
	 */
	public final void populateStateSpinner() {
		stateMap = new StateNameMap();
		// Copying the keys into a HashSet and then into a list gives a sortable, mutable list.
		Set stateSet = new HashSet();
		Set keySet = stateMap.stateCodes.keySet();
		stateSet.addAll(keySet);

		List stateList = new ArrayList(stateSet);
		Collections.sort(stateList);

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_bg, stateList);
		dataAdapter1.setDropDownViewResource(R.layout.custom_spinner_bg);
		TextView statealert = (TextView) this.findViewById(R.id.State_alert);
		statealert.setOnClickListener(new ShippingChoiceDialogClickListener(
				this, dataAdapter1));
	}

	@Override
	public void onClick(View view) {
		AppUtils.hideKeyboard(this, view);

		// Done has three outcomes, tried in order: a checked saved address is submitted, otherwise
		// a checked new-address box sends the form through validation, otherwise a message asks
		// the user to choose.
		if (view.equals(doneButton)) {
			boolean checkedRadio = false;
			// addresses is null until populateAddressList has run, so a Done press before that
			// goes straight to the new-address and message cases.
			if (addresses != null) {
				for (int x = 0; x < addresses.size(); x++) {
					if (((CheckBox) this.findViewById(x)).isChecked()) {
						checkedRadio = true;
						break;
					}
				}
			}

			if (checkedRadio) {

				if (addressId == null)
					addressId = shipAddress;
				
				progressDialog = ProgressDialog.show(this, "", "Loading", true);
				progressDialog
						.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
				progressDialog.show();

				// A logged-out user's saved address is re-saved as a new address instead of being
				// updated by id.
				if (AccountSession.getInstance().isLoggedOut()) {

					List states = AppSession.getInstance().getStateList();

					String state = "";
					
					// Maps the saved state name to a code by matching it, ignoring case, against
					// the second text of each session TextTriple and taking the first; if no name
					// matches, state stays "".
					for (int i = 0; i < states.size(); i++) {
						// currentAddress must be set before this point.
						if (currentAddress.getAddress().getStateName().equalsIgnoreCase(
								((TextTriple) states.get(i)).getSecond())) {
							state = ((TextTriple) states
									.get(i)).getFirst();
							break;
						}
					}
					
					// Built as a new address is, with the country fixed to "US".
					OrderHeader address = new OrderHeader();
					
					address.setCity(currentAddress.getAddress().getCity());
					address.setCountryCode("US");
					address.setAvailable(true);
					address.setAddressLine1(currentAddress.getAddress().getAddressLine1());
					address.setAddressLine2(currentAddress.getAddress().getAddressLine2());

					address.setZipCode(currentAddress.getAddress().getZipCode());
					address.setState(state);
					
					ContactEntry entry = new ContactEntry();
					
					entry.setFirstName(currentAddress.getFirstName());
					entry.setLastName(currentAddress.getLastName());
					entry.setEmail(currentAddress.getEmail());
					entry.setPhone(currentAddress.getPhone());

					new AddressSaveTask(
							entry, address, "shippingaddress",
							new ShippingAddressSaveHandler(this), this).start();

				} else {
					// A logged-in user's saved address is updated by addressId on a new thread;
					// ShippingAddressHandler receives the result.
					UpdateShippingAddressTask updateShippingAddressTask = new UpdateShippingAddressTask(addressId, new ShippingAddressHandler(this), this);
					Thread updateThread = new Thread(
							updateShippingAddressTask);
					updateThread.start();					
				}
			}
			else if (newAddressCheckBox.isChecked()) {
				{
					boolean result = true;
					if (newAddressCheckBox.isChecked()) {
						if (firstNameField.getText().toString()
								.equalsIgnoreCase("")
								|| lastNameField.getText().toString()
										.equalsIgnoreCase("")
								|| addressLine1Field.getText().toString()
										.equalsIgnoreCase("")
								|| stateCode.equalsIgnoreCase("")
								|| stateCode.equalsIgnoreCase("Required")
								|| zipField.getText().toString().equals("")
								|| emailField.getText().toString()
										.equalsIgnoreCase("")
								|| cityField.getText().toString()
										.equalsIgnoreCase("")
								|| phoneField.getText().toString()
										.equalsIgnoreCase("")) {
							AppUtils.showMessage(this,
									"Please fill in all required fields to proceed");
							result = false;
						} else if (AppUtils.isValidEmail(emailField.getText()
								.toString()) == false) {
							AppUtils.showMessage(this, "Email address '"
									+ emailField.getText().toString()
									+ "' is not valid");
							result = false;
						}
					}

					if (result) {

						OrderHeader address = new OrderHeader();
						address.setCity(cityField.getText().toString());
						address.setCountryCode("US");
						address.setAvailable(true);
						address.setAddressLine1(addressLine1Field.getText().toString());
						address.setAddressLine2(addressLine2Field.getText().toString());

						address.setZipCode(zipField.getText().toString());
						address.setState(stateCode);

						ContactEntry entry = new ContactEntry();
						entry.setFirstName(firstNameField.getText().toString());
						entry.setLastName(lastNameField.getText().toString());
						entry.setEmail(emailField.getText().toString());
						entry.setPhone(phoneField.getText().toString());

						progressDialog = ProgressDialog.show(this, "", "Loading", true);
						progressDialog
								.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
						progressDialog.show();

						// The save goes to ShippingAddressValidateHandler here, while the
						// logged-out saved-address path uses ShippingAddressSaveHandler.
						new AddressSaveTask(
								entry, address, "shippingaddress",
								new ShippingAddressValidateHandler(this), this).start();
					}
				}
			}
			else {
				AppUtils.showMessage(this, "Please select an address to proceed");
			}
		}
		else if (view.equals(returnPolicyView)) {
            // Each policy link opens its URL from ServiceUrls with an ACTION_VIEW intent, which
            // goes to whichever app handles the link.
            String urlString = ServiceUrls.RETURN_POLICY_URL;
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(urlString));
            startActivity(myIntent);
        } else if (view.equals(privacyPolicyView)) {
            String urlString = ServiceUrls.PRIVACY_POLICY_URL;
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(urlString));
            startActivity(myIntent);
        } else if (view.equals(termsView)) {
            String urlString = ServiceUrls.TERMS_OF_USE_URL;
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(urlString));
            startActivity(myIntent);
        }
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		AppUtils.hideKeyboard(this, view);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result of RESULT_OK from any child screen is passed back to this screen's caller and
		// closes it; other results leave it open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing added gives an empty options menu; the two methods below
		// also report every event as handled.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Handles the hardware button presses
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the form fields except the middle initial, then falls through to the default
		// handling; Search is consumed and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			emailField.setText("");
			firstNameField.setText("");
			lastNameField.setText("");
			addressLine1Field.setText("");
			addressLine2Field.setText("");
			cityField.setText("");
			zipField.setText("");
			phoneField.setText("");
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Makes onResume skip the account checks on the first resume after onCreate and run them only
	 * after a pause.
	 */
	private boolean wasPaused = false;

	@Override
	protected void onPause() {
		// progressDialog is always set in onCreate, so it is non-null here even if no save was
		// started.
		progressDialog.dismiss();
		super.onPause();
		wasPaused = true;
	}

	@Override
	protected void onResume() {
		// finish() does not return early here, so the account checks below still run on an exiting
		// session.
		if (AppSession.getInstance().isExiting()) {
			finish();
		}
		if (wasPaused) {
			wasPaused = false;
			// Only a session that was logged in at creation is checked: a logout, or a shopper id
			// that differs from savedAccountId, clears the bag and opens ShoppingBagView in a new
			// task with source "menu".
			if (!loggedOutAtStart) {
				if (AccountSession.getInstance().isLoggedOut()) {
					AppSession.getInstance().setShoppingBag(null);
					Intent bagIntent = new Intent(this, ShoppingBagView.class);
					bagIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					bagIntent.putExtra("source", "menu");
					startActivity(bagIntent);
				} else {
					if (!AccountSession.getInstance().getShopperId().equals(
							savedAccountId)) {
						AppSession.getInstance().setShoppingBag(null);
						Intent bagIntent = new Intent(this, ShoppingBagView.class);
						bagIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						bagIntent.putExtra("source", "menu");
						startActivity(bagIntent);
					}
				}
			}
		}
		super.onResume();
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The IME action moves focus along a fixed chain from first name to phone; returning false
		// lets the default editor action run as well.
		if (view.equals(firstNameField)) {
			middleInitialField.requestFocus();
		} else if (view.equals(middleInitialField)) {
			lastNameField.requestFocus();
		} else if (view.equals(lastNameField)) {
			addressLine1Field.requestFocus();
		} else if (view.equals(addressLine1Field)) {
			addressLine2Field.requestFocus();
		} else if (view.equals(addressLine2Field)) {
			cityField.requestFocus();
		}else if (view.equals(cityField)) {
			zipField.requestFocus();
		}else if (view.equals(zipField)) {
			emailField.requestFocus();
		}else if (view.equals(emailField)) {
			phoneField.requestFocus();
		}else if (view.equals(phoneField)) {
		}
		return false;
	}

   }
