/*
 * Screen that searches stores carrying one SKU, by ZIP code or by the device's last network
 * location. onCreate reads skuId, styleId and the referrer from the intent and prefills the ZIP
 * from the session. It wires the field and buttons to small listener classes that work on this
 * screen's fields. The ZIP search is handed to InstoreZipEditorActionListener, so the button and
 * the keyboard share one path. Near Me checks a saved GPS preference and prompts when it is not
 * "true", and useCurrentLocation does the hand-off to StoreView.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;
import unnamed.AppUtils;

/**
 * Asks where to pick a SKU up: a 5-digit ZIP code, or the shopper's location ("Near Me") once GPS use is allowed.
 * Either opens StoreView with the stores that carry the SKU, and this screen closes.
 */
public class InstoreView extends BaseView {

	/**
	 * Package-private so the listener classes in this package can read and change the field, the
	 * icon and the buttons.
	 */
	EditText zipField;
	ImageView zipClearIcon;
	Button searchButton;
	Button nearMeButton;
	String zip;
	String skuId;
	int styleId;
	String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instore);
		// getExtras() returns null when the intent has no extras, which would throw here, so the
		// screen must be started with its extras; a missing styleId reads as 0.
		Bundle extras = getIntent().getExtras();
		skuId = extras.getString("skuId");
		styleId = extras.getInt("styleId");
		from = extras.getString("from");
		// As in StoreView: "yourLook" and "yourstyle" are the style section, no referrer is the shop.
		sourceName = "shop";
		if (from != null) {
			// For example, from = "yourLook" gives sourceName "yourstyle", from = "cart" keeps
			// "cart", and no from leaves "shop".
			sourceName = from.equals("yourLook") || from.equals("yourstyle") ? "yourstyle" : from;
		}
		zipField = (EditText) findViewById(R.id.instore_zip);
		zipClearIcon = (ImageView) findViewById(R.id.instore_zip_clear);
		searchButton = (Button) findViewById(R.id.instore_search_btn);
		nearMeButton = (Button) findViewById(R.id.instore_near_me_btn);
		// The watcher is attached before setText, so the prefilled session ZIP passes through it
		// just as typed text would.
		searchButton.setEnabled(false);
		zipField.addTextChangedListener(new InstoreZipTextWatcher(this));
		zipField.setText(AppSession.getInstance().getZipCode());
		// This is set after the prefill, so the clear icon starts hidden even when a ZIP was
		// filled in.
		zipClearIcon.setVisibility(View.INVISIBLE);
		zipField.setOnClickListener(new InstoreZipClickListener(this));
		zipField.setOnEditorActionListener(new InstoreZipEditorActionListener(this));
		// This screen is the click listener for these three views, and onClick tells them apart by
		// reference.
		zipClearIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		nearMeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// The button searches as the keyboard's search action does.
			new InstoreZipEditorActionListener(this).onEditorAction(zipField, EditorInfo.IME_ACTION_SEARCH, null);
		} else if (v == zipClearIcon) {
			zipField.setText("");
			searchButton.setEnabled(false);
		} else if (v == nearMeButton) {
			// Disabled while the prompt or the lookup is pending, as in StoreView.
			nearMeButton.setEnabled(false);
			// The GPS choice is kept as the string "true" in the private "AccountPreferences"
			// file, and a missing key counts as "false".
			SharedPreferences preferences = getSharedPreferences("AccountPreferences", MODE_PRIVATE);
			if ("true".equals(preferences.getString("GPS_PREF", "false"))) {
				useCurrentLocation();
			} else {
				// setCancelable(false) means back cannot close the prompt; only its two buttons
				// leave it. GpsPermissionListener is given the preferences along with this screen.
				new AlertDialog.Builder(this).setTitle("\"Dorsano\" would like to use your current location.")
				.setMessage("Location will be saved to serve you. To update preferences, use your phone settings.")
				.setCancelable(false)
				.setPositiveButton("Don't Allow", new InstoreCancelListener(this))
				.setNegativeButton("OK", new GpsPermissionListener(this, preferences))
				.show();
			}
		}
	}

	/**
	 * Opens StoreView with the last known network location (key "2"). Without a fix, the settings alert shows and
	 * Near Me is enabled again.
	 */
	final void useCurrentLocation() {
		// getLastKnownLocation returns a cached fix without asking for a new one, so it can be
		// null even with location turned on, and that case shows the same alert.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			AppUtils.showTitledAlert("Location Services Disabled", "Please enable location services from your Android Settings->Location and Security", this);
			nearMeButton.setEnabled(true);
			return;
		}
		Intent storeIntent = new Intent(this, StoreView.class);
		storeIntent.putExtra("latitude", location.getLatitude());
		storeIntent.putExtra("longitude", location.getLongitude());
		storeIntent.putExtra("key", "2");
		storeIntent.putExtra("skuId", skuId);
		storeIntent.putExtra("styleId", styleId);
		if (from != null) {
			// The style section is sent on as "yourLook" while sourceName holds "yourstyle", and
			// other referrers are sent as received. For example, "yourstyle" goes out as
			// "yourLook". With no referrer, no from extra is added.
			storeIntent.putExtra("from", from.equals("yourLook") || from.equals("yourstyle") ? "yourLook" : sourceName);
		}
		storeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// This screen is finished, so back from StoreView does not return here;
		// FLAG_ACTIVITY_NO_ANIMATION suppresses the transition.
		finish();
		startActivity(storeIntent);
	}

	@Override
	protected void onResume() {
		if (AppSession.getInstance().isExiting()) {
			finish();
		}
		// super.onResume() is still called after finish(), because Android requires it on every
		// onResume.
		super.onResume();
	}
}
