/*
 * Collects a guest's shipping address: onCreate binds every field, fills the state spinner with
 * the state codes in sorted order and then prefills from the session. Done runs the checks in
 * sequence, stopping at the first failure, and on success builds a fresh OrderHeader and
 * ContactEntry, shows a blocking dialog and hands both to an AddressSaveTask whose result goes to
 * GuestShippingAddressHandler. A RESULT_OK returned by any child screen is passed up and closes
 * this one. The Back key wipes the form, and resuming after a pause resets the bag if the
 * signed-in shopper changed.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.common.StateNameMap;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ContactEntry;
import unnamed.OrderHeader;
import unnamed.AddressSaveTask;
import unnamed.ServiceUrls;

/**
 * Guest shipping address form. It is prefilled from the session's shipping contact, checked for
 * required fields and a valid email, then sent through an AddressSaveTask.
 */
public class ShippingAddressGuestView extends BaseView implements View.OnClickListener, View.OnTouchListener,
	CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {
	ProgressDialog loadingDialog;
	/**
	 * Contact built on the last valid Done press; replaced, not reused, on each submit.
	 */
	ContactEntry customerAddress;
	/**
	 * Passed as the header's state name when saving; no line here assigns it.
	 */
	String stateName;
	
	private Button doneButton;
	/**
	 * Shopper id at creation; onResume compares the current id with it.
	 */
	private String initialAccount;

	private EditText  emailField, firstNameField, middleInitialField, lastNameField;
	private EditText zipField, phoneField, addressLine1Field, addressLine2Field, cityField;
	/**
	 * Its stateCodes keys feed the spinner; populateFields must sort them the same way so indexes
	 * match spinner positions.
	 */
	StateNameMap stateCodes;
	private Spinner  stateSpinner;
	/**
	 * Starts empty, so Done reports missing fields until a state is assigned; the value "Required"
	 * also counts as missing.
	 */
	String stateSelection = "";
	private boolean guestUser;
	/**
	 * Set in onPause so the account check in onResume runs only when returning to this screen.
	 */
	private boolean paused = false;
	
	private TextView returnPolicyView, termsView, privacyPolicyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_address_guest);
		ScrollView scrollView = (ScrollView) findViewById(R.id.shippingreglayout);
		scrollView.setOnClickListener(this);
		scrollView.setOnTouchListener(this);

		guestUser = AccountSession.getInstance().isLoggedOut();
		initialAccount = AccountSession.getInstance().getShopperId();		
		
		returnPolicyView = (TextView) findViewById(R.id.return_policy);
		returnPolicyView.setOnClickListener(this);
		termsView = (TextView) findViewById(R.id.terms);
		termsView.setOnClickListener(this);
		privacyPolicyView = (TextView) findViewById(R.id.privacy_policy);
		privacyPolicyView.setOnClickListener(this);

		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);

		emailField = (EditText) findViewById(R.id.txt_EditEmail);		
		// Underlines the text the layout gives the field here; populateFields later replaces it
		// with a plain string.
		SpannableString ss = new SpannableString(emailField.getText());
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
		emailField.setText(ss);

		emailField.setOnEditorActionListener(this);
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
		
		stateCodes = new StateNameMap();
		
		Set<String> listStateCodes = stateCodes.stateCodes.keySet();
		List<String> sortedStateCodes = new ArrayList<String>(listStateCodes);
		// Alphabetical order of codes, e.g. "AK" before "AL", is the order shown in the spinner.
		Collections.sort(sortedStateCodes);		
		stateSpinner = (Spinner) findViewById(R.id.sp_State);
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
				this, R.layout.custom_spinner,
				sortedStateCodes);
		stateAdapter.setDropDownViewResource(R.layout.custom_spinner_bg);
		stateSpinner.setAdapter(stateAdapter);
		stateSpinner.setOnItemSelectedListener(new ShippingStateSelectListener(this));

		// Must run last, because it writes into the fields and the spinner bound above.
		populateFields();
	}

	private void populateFields() {
		// Assumes the session already holds a shipping contact with an address.
		ContactEntry contact = AppSession.getInstance().getShippingContact();
		firstNameField.setText(contact.getFirstName());
		middleInitialField.setText(contact.getMiddleInitial());
		lastNameField.setText(contact.getLastName());
		phoneField.setText(contact.getPhone());
		emailField.setText(contact.getEmail());
		// *** init address ***
		OrderHeader address = contact.getAddress();
		addressLine1Field.setText(address.getAddressLine1());
		addressLine2Field.setText(address.getAddressLine2());
		cityField.setText(address.getCity());
		zipField.setText(address.getZipCode());
		
		Set<String> listStateCodes = stateCodes.stateCodes.keySet();
		List<String> sortedStateCodes = new ArrayList<String>(listStateCodes);
		Collections.sort(sortedStateCodes);

		// Stays -1 when the saved state name matches no code; a match sets the index of that code
		// in the sorted list.
		int pos = -1;

		for (int i = 0; i < sortedStateCodes.size(); i++) {
			if (sortedStateCodes.get(i).equals(
					address.getStateName())) {
				pos = sortedStateCodes.indexOf(address
						.getStateName());

				break;
			}
			}	
		stateSpinner.setSelection(pos, true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View view) {
		AppUtils.hideKeyboard(this, view);
		Intent intent;
		if (view.equals(doneButton)) {
			boolean validAddress = true;
		
			if (firstNameField.getText().toString().equalsIgnoreCase("")  
					||lastNameField.getText().toString().equalsIgnoreCase("") 
					|| addressLine1Field.getText().toString().equalsIgnoreCase("")
					|| stateSelection.equalsIgnoreCase("") 
					|| stateSelection.equalsIgnoreCase("Required")
					|| zipField.getText().toString().equals("")
					|| emailField.getText().toString().equalsIgnoreCase("")
					|| cityField.getText().toString().equalsIgnoreCase("")
					|| phoneField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showMessage(this, "Please fill in all required fields to proceed");
				validAddress = false;
			}
			
			// Runs only when the required fields pass, so at most one message is shown per press.
			if (validAddress
                    && !AppUtils.isValidEmail(emailField.getText().toString())) {
    			AppUtils.showMessage(this, "Email address '"+emailField.getText().toString()+"' is not valid");
    			validAddress = false;       
            }
			
			if (validAddress) {
				OrderHeader headerInfo = new OrderHeader();
				headerInfo.setCity(cityField.getText().toString());
				// Country is always "US"; the form has no country field.
				headerInfo.setCountryCode("US");
				headerInfo.setAvailable(true);
				headerInfo.setAddressLine1(addressLine1Field.getText().toString());
				headerInfo.setAddressLine2(addressLine2Field.getText().toString());
				headerInfo.setZipCode(zipField.getText().toString());
				headerInfo.setState(stateSelection);
				headerInfo.setStateName(stateName );
				customerAddress = new ContactEntry();
				customerAddress.setFirstName(firstNameField.getText().toString());
				customerAddress.setMiddleInitial(middleInitialField.getText().toString());
				customerAddress.setLastName(lastNameField.getText().toString());
				customerAddress.setEmail(emailField.getText().toString());
				customerAddress.setPhone( phoneField.getText().toString());
				customerAddress.setAddress(headerInfo);
				// ProgressDialog.show already displays an indeterminate dialog; the later show()
				// is called on the same dialog.
				loadingDialog = ProgressDialog.show(
						this, "", "Loading",
						true);
				loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
				loadingDialog.show();
				
				// The "shippingaddress" tag and the handler decide how the save result is
				// processed; the dialog is left open for that handler.
				new AddressSaveTask( customerAddress,
						headerInfo, "shippingaddress", new GuestShippingAddressHandler(this),
						this).start();
			}
		} else if(view.equals(returnPolicyView)){
			String tosUrl = ServiceUrls.RETURN_POLICY_URL;
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(tosUrl));
			startActivity(intent);
		} else if(view.equals(privacyPolicyView)) {
			String tosUrl = ServiceUrls.PRIVACY_POLICY_URL;
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(tosUrl));
			startActivity(intent);
		} else if(view.equals(termsView)) {
			String tosUrl = ServiceUrls.TERMS_OF_USE_URL;
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(tosUrl));
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		AppUtils.hideKeyboard(this, view);
		// Returning false lets the touch go on to normal handling after hiding the keyboard.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that finished with RESULT_OK closes this one too and reports RESULT_OK
		// upward.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back clears all nine text fields, then falls through to the base handler; the state
		// spinner and stateSelection are left as they are.
		case KeyEvent.KEYCODE_BACK:
			emailField.setText("");
			firstNameField.setText("");
			middleInitialField.setText("");
			lastNameField.setText("");
			addressLine1Field.setText("");
			addressLine2Field.setText("");
			cityField.setText("");
			zipField.setText("");
			phoneField.setText("");
			break;
		case KeyEvent.KEYCODE_SEARCH:
			// Search is consumed and does nothing.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		
		// finish() does not stop the method; the account check below still runs.
		if (AppSession.getInstance().isSessionExpired()) {
			finish();
		}
		
		if (paused) {
			paused = false;
			
			// Only a user signed in at creation is checked: signed out now, or a different shopper
			// id, clears the bag and opens the shopping bag screen fresh.
			if (!guestUser) {
				if (AccountSession.getInstance().isLoggedOut()) {
					AppSession.getInstance().setShoppingBag(null);
					Intent intent = new Intent(this, ShoppingBagView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("source", "menu");
					startActivity(intent);
				} else if (!(AccountSession.getInstance().getShopperId().equals(initialAccount))) {
					AppSession.getInstance().setShoppingBag(null);
					Intent intent = new Intent(this, ShoppingBagView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("source", "menu");
					startActivity(intent);				 
				}
			} 
		}	
		super.onResume();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// Editor actions move focus in form order, first name through phone; phone is last and
		// moves nothing.
		if (v.equals(firstNameField)) {
			middleInitialField.requestFocus();
		} else if (v.equals(middleInitialField)) {
			lastNameField.requestFocus();
		} else if (v.equals(lastNameField)) {
			addressLine1Field.requestFocus();
		} else if (v.equals(addressLine1Field)) {
			addressLine2Field.requestFocus();
		} else if (v.equals(addressLine2Field)) {
			cityField.requestFocus();
		} else if (v.equals(cityField)) {
			zipField.requestFocus();
		} else if (v.equals(zipField)) {
			emailField.requestFocus();
		} else if (v.equals(emailField)) {
			phoneField.requestFocus();
		} else if (v.equals(phoneField)) {
		}
		
		// Returning false lets the keyboard's default action still run after focus moves.
		return false;
	}
}
