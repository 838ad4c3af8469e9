/*
 * Shows a form with a read-only first name taken from the "fName" extra, an editable last name and
 * city, and an optional state. onCreate builds the state spinner from StateNameMap, disables Done
 * while either name is empty, and attaches text watchers plus cancel and save listeners that
 * receive this activity. setControlsEnabled locks or unlocks the editable controls and buttons
 * together. On a resume that follows a pause, a change of signed-in shopper clears the first name
 * and opens the new account's own wish list.
 */
package com.dorsano.android.views.wishList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import unnamed.ServiceUrls;
import unnamed.WishListService;

public class WishListPrivateSetting extends BaseView {

    Context context;
    StateNameMap stateSource;
    Spinner stateSpinner;
    EditText firstNameField;
    EditText lastNameField;
    EditText cityField;
    Button doneButton;
    String city;
    String stateCode;
    String lastName;
    String stateName;
    int wishListId;
    boolean wasPublic;
    WishListService wishListService;
    LinearLayout progressLayout;
    boolean isPublic;
    private Button cancelButton;
    /**
     * Sorted state names from StateNameMap, with "Optional" at index 0 as the spinner's first
     * entry.
     */
    private List stateOptions;
    private TextView returnPolicyView;
    private TextView privacyPolicyView;
    private TextView termsConditionsView;
    /**
     * Set in onPause, so onResume runs its account check only when returning from a pause and not
     * on the first resume after onCreate.
     */
    private boolean paused = false;

    public WishListPrivateSetting() {
    }

    /**
     * firstNameField is left out, so it stays non-editable whatever isEnabled is. Last name, city
     * and state gain or lose click, focus and touch focus together, and Done and Cancel are
     * enabled or disabled with them.
     */
    public final void setControlsEnabled(boolean isEnabled) {
        this.privacyPolicyView.setClickable(isEnabled);
        this.returnPolicyView.setClickable(isEnabled);
        this.termsConditionsView.setClickable(isEnabled);
        this.lastNameField.setClickable(isEnabled);
        this.cityField.setClickable(isEnabled);
        this.stateSpinner.setClickable(isEnabled);
        doneButton.setClickable(isEnabled);
        cancelButton.setClickable(isEnabled);
        this.lastNameField.setFocusable(isEnabled);
        this.cityField.setFocusable(isEnabled);
        this.stateSpinner.setFocusable(isEnabled);
        doneButton.setEnabled(isEnabled);
        cancelButton.setEnabled(isEnabled);
        this.lastNameField.setFocusableInTouchMode(isEnabled);
        this.cityField.setFocusableInTouchMode(isEnabled);
        this.stateSpinner.setFocusableInTouchMode(isEnabled);
    }

    /**
     * Shopper id of the account signed in when the screen was created. onResume compares against it to
     * spot a different account.
     */
    String accountId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and transition are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before any content is added or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slidein_activity_up, R.anim.slideout_activity_up);
        super.onCreate(savedInstanceState);
        sourceName = "wishlist";
        AppSession.getInstance().setCurrentSection("wishlist");
        setContentView(R.layout.make_wish_list_public);
        this.context = this;
        accountId = AccountSession.getInstance().getShopperId();
        progressLayout = (LinearLayout) findViewById(R.id.forprobarllayout);
        // A missing "ispublic", as from the privacy screen that starts this one with no extras, reads
        // as false.
        this.isPublic = this.getIntent().getBooleanExtra("ispublic", false);
        this.findViewById(R.id.productdetails_pb_changingprivatesetting);
        doneButton = (Button) this.findViewById(R.id.done_btn);
        cancelButton = (Button) this.findViewById(R.id.cancel_btn);
        this.firstNameField = (EditText) this.findViewById(R.id.first_name_edt);
        lastNameField = (EditText) this.findViewById(R.id.last_name_edt);
        cityField = (EditText) this.findViewById(R.id.city_edt);
        stateSpinner = (Spinner) this.findViewById(R.id.state_edt);
        returnPolicyView = (TextView) findViewById(R.id.Store_view_return_policy);
        returnPolicyView.setOnClickListener(WishListPrivateSetting.this);
        privacyPolicyView = (TextView) findViewById(R.id.Store_view_privacy_policy);
        termsConditionsView = (TextView) findViewById(R.id.Store_view_terms_conditions);
        privacyPolicyView.setOnClickListener(WishListPrivateSetting.this);
        termsConditionsView.setOnClickListener(WishListPrivateSetting.this);
        this.firstNameField.setClickable(false);
        this.firstNameField.setFocusable(false);
        this.firstNameField.setFocusableInTouchMode(false);

        stateSource = new StateNameMap();
        // The keys of stateCodes become the choices. Sorting happens before "Optional" is
        // inserted, so the placeholder stays first and is not sorted in among the states.
        Set stateNames = stateSource.stateCodes.keySet();
        stateOptions = new ArrayList(stateNames);
        Collections.sort(stateOptions);
        stateOptions.add(0, "Optional");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, stateOptions);
        adapter.setDropDownViewResource(R.layout.custom_spinner_bg);//drop down background
        stateSpinner.setAdapter(adapter);

        // The first name comes only from the "fName" extra. With no extras the field stays empty
        // and Done starts disabled.
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().hasExtra("fName")) {
                this.firstNameField.setText(this.getIntent().getExtras().getString("fName"));
            }
        }

        // Done starts disabled if either name is empty; this method only ever disables it and
        // never enables it.
        if ((this.firstNameField.getText().toString().length() == 0)) {
            doneButton.setEnabled(false);
        }
        if ((this.lastNameField.getText().toString().length() == 0)) {
            doneButton.setEnabled(false);
        }

        this.firstNameField.addTextChangedListener(new WishListPrivateSettingInputWatcher(this));
        this.lastNameField.addTextChangedListener(new WishListPrivateSettingTextWatcher(this));
        this.cancelButton.setOnClickListener(new WishListPrivateSettingCloseListener(this));
        doneButton.setOnClickListener(new WishListPrivateSettingSaveListener(this));
    }

    @Override
	public void onClick(View v) {
        // Each policy link opens its URL through ACTION_VIEW with its own request code, and any
        // other view does nothing.
        if (v.equals(returnPolicyView)) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.RETURN_POLICY_URL)), 15);
        } else if (v.equals(privacyPolicyView)) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.PRIVACY_POLICY_URL)), 10);
        } else if (v.equals(termsConditionsView)) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.TERMS_OF_USE_URL)), 17);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * All three menu callbacks return true without adding or handling items, so the menu stays
     * empty and any selection is reported as handled.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // finish() does not return early, so the account check and super.onResume still run while
        // the app is exiting.
        if (AppSession.getInstance().isExiting()) {
            finish();
        }
        if (paused) {
            paused = false;
            // A different account signed in while this screen was paused
            if (!AccountSession.getInstance().getShopperId().equals(accountId)) {
                // The old account's name is cleared before the new account's own list opens.
                // getShopperId() is dereferenced, so it must be non-null on resume.
                firstNameField.setText("");
                // The flags clear any activities above the list screen and keep it out of recents.
                // This screen does not call finish itself.
                Intent launchApp = new Intent(WishListPrivateSetting.this, GetOwnerWishListView.class);
                launchApp.putExtra("source", "pause");
                launchApp.putExtra("avtivityName", "pause");
                launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(launchApp);

            }
        }
        super.onResume();

    }

}
