/*
 * Shows pickup stores for an item, searched by zip code or by the device's last known location,
 * and lets the user start another search. onCreate reads the sku, style, zip, coordinates and
 * search key from the intent and runs PickupStoreSearchTask on a background thread with a
 * StoreViewHandler callback; populateStoreList adds one row per store. A new search does not
 * reload in place: each path finishes this activity and starts a fresh StoreView with new extras,
 * so the search runs again in its onCreate. The referrer travels between these instances as the
 * "from" extra.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.PickupStoreSearchTask;
import unnamed.FileStorage;
import unnamed.ItemList;
import unnamed.LogLevel;
import unnamed.ServiceUrls;
import unnamed.TextTriple;

public class StoreView extends BaseView implements View.OnClickListener {
	
	private LinearLayout listLayout;
	LinearLayout progressLayout;
	EditText zipEditText;
	Button searchButton;
	Button nearMeButton;
	String zipCode;
	/**
	 * Read with getDouble, which gives 0.0 when the extra is absent, as it is for a zip search.
	 */
	private Double latitude,longitude;
	/**
	 * key is the search kind passed to the task: the intents below send "1" for a zip search and
	 * "2" for a location search.
	 */
	private String latitudeText,longitudeText, key;
	/**
	 * After populateStoreList this holds the last row's index, or is unchanged when the list is
	 * empty.
	 */
	int selectedIndex;
	
	private FrameLayout mainFrameLayout;
	ItemList storeList;
	String skuId;
	int styleId;
	String  referrer;
	/**
	 * Name of the private preferences file that holds the location consent flag.
	 */
	private static final String AccountPreferences="AccountPreferences";
	/**
	 * Key whose value must be the string "true" to skip the location prompt; any other value or a
	 * missing key shows it.
	 */
	private static final String gpsPref = "GPS_PREF";
	private String gpsPreference="false";
	private StoreViewHandler callback;
	private TextView privacyPolicyView;
	private TextView termsConditionsView;
	private TextView returnPolicyView;
	
	TextView noStoreFoundView;
	ImageView zipClearIcon;

	// Adds one row per store to the store list
	void populateStoreList()
	{
		// Each pass inflates a fresh row; an empty store list adds nothing.
		for (int i = 0; i < storeList.getStores().size(); i++) {
			TextTriple store = storeList.getStores().get(i);
			// Inflated with no parent, so the row is given explicit layout params below to fill
			// the list's width.
			View storeItem = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.storeitem, null);
			Button pickUpButton = (Button) storeItem.findViewById(R.id.pickUpinStore);
			TextView storeNameView = (TextView) storeItem.findViewById(R.id.storeName);
			TextView distanceView = (TextView) storeItem.findViewById(R.id.Distance);
			storeNameView.setText(store.getFirst());
			distanceView.setText(store.getSecond() + " miles");
			// Background by position: with three stores the rows get top, inside and bottom
			// backgrounds; the inside test excludes the last row.
			if (i == 0) {
				storeItem.setBackgroundResource(R.drawable.list_view_toprow);
			} else if (i < storeList.getStores().size() - 1) {
				storeItem.setBackgroundResource(R.drawable.list_view_insiderow);
			} else if (i == storeList.getStores().size() - 1) {
				storeItem.setBackgroundResource(R.drawable.list_view_bottomrow);
			}
			// A single store is both first and last, so its top background is replaced by the
			// standalone shadow row.
			if (storeList.getStores().size() == 1) {
				storeItem.setBackgroundResource(R.drawable.list_view_row_with_shadow);
			}
			selectedIndex = i;
			String storeId = store.getThird();
			// Each button gets its own listener holding that row's store id, fixed when the row is
			// built.
			pickUpButton.setOnClickListener(new StoreToBagClickListener(this, storeId));
			storeItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((LinearLayout) findViewById(R.id.storelistlayout)).addView(storeItem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storelist);
		nearMeButton = (Button) findViewById(R.id.NearMe_Btn);
		searchButton=(Button) findViewById(R.id.Search_Btn);
		zipEditText = (EditText)findViewById(R.id.EditZip_Txt);
		findViewById(R.id.no_data);
		listLayout = (LinearLayout) findViewById(R.id.ListLayout);
		progressLayout = (LinearLayout) findViewById(R.id.stores_progress_dialog);
		zipClearIcon = (ImageView)findViewById(R.id.zip_clear_icon);
		noStoreFoundView = (TextView)findViewById(R.id.No_Store_Found);
		noStoreFoundView.setVisibility(View.GONE);

		mainFrameLayout = (FrameLayout)findViewById(R.id.mainFrameLayout);
		mainFrameLayout.setOnTouchListener(this);
		mainFrameLayout.setOnClickListener(this);
		
		returnPolicyView = (TextView)findViewById(R.id.Store_view_return_policy);
		returnPolicyView.setOnClickListener(this);
		privacyPolicyView = (TextView)findViewById(R.id.Store_view_privacy_policy);
		privacyPolicyView.setOnClickListener(this);
		termsConditionsView = (TextView)findViewById(R.id.Store_view_terms_conditions);
		termsConditionsView.setOnClickListener(this);
		
		// Default source name; a referrer of "yourLook" or "yourstyle" makes it "yourstyle", and
		// any other referrer is used as is.
		sourceName = "shop";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			referrer = extras.getString("from");
		}
		if(referrer != null){
			if(referrer.equals("yourLook") || referrer.equals("yourstyle")){
				sourceName = "yourstyle";
			}
			else{
				sourceName = referrer;
			}
		}
		Bundle bundle = getIntent().getExtras();
		// A zip intent carries a zip and no coordinates, a location intent the reverse, so the
		// unused values are null or 0.0.
		skuId = bundle.getString("skuId");
		styleId = bundle.getInt("styleId");
		zipCode = bundle.getString("zip");
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		// Coordinates are passed to the task as text; for a zip search both are "0.0".
		latitudeText = latitude.valueOf(latitude).toString();
		longitudeText = longitude.valueOf(longitude).toString();
		key = bundle.getString("key");
		zipEditText.setText(zipCode);
		listLayout.setVisibility(View.VISIBLE);
		listLayout.setFocusable(true);
		listLayout.setFocusableInTouchMode(true);
		searchButton.setOnClickListener(this);
		// Both buttons start disabled; nothing in this method enables them.
		searchButton.setEnabled(false);
		listLayout.requestFocus();
		nearMeButton.setOnClickListener(this);
		nearMeButton.setEnabled(false);
		zipClearIcon.setVisibility(View.INVISIBLE);
		zipClearIcon.setOnClickListener(this);
		// Turns off the entry animation, matching the FLAG_ACTIVITY_NO_ANIMATION set on the
		// intents that start this screen.
		overridePendingTransition(0, 0);
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(zipEditText.getWindowToken(), 0);
		progressLayout.setVisibility(View.VISIBLE);
		if (getCurrentFocus()== zipEditText)
		{
			listLayout.requestFocus();
		}
		zipEditText.setOnFocusChangeListener(new ZipFocusChangeListener(this));
		
		progressLayout.setVisibility(View.VISIBLE);
		// The callback is attached before the thread starts, so it is in place when the task runs;
		// onCreate returns without waiting for results.
		PickupStoreSearchTask updateTask = new PickupStoreSearchTask(skuId, zipCode, key, latitudeText, longitudeText, this);
		callback= new StoreViewHandler(this);
		updateTask.setCallback(callback);
    	Thread updateThread = new Thread(updateTask);
    	updateThread.start();
		
    	// Added after setText(zipCode), so filling in the initial zip does not fire the watcher.
    	zipEditText.addTextChangedListener(new ZipTextWatcher(this));
    	zipEditText.setOnEditorActionListener(new ZipEditorActionListener(this));
	}

	@Override
	protected void onResume()
	{
		// Finishes when the session is exiting; super.onResume still runs because Android requires
		// every onResume override to call it.
		if (AppSession.getInstance().isExiting()) {
			this.finish();
		}
		super.onResume();
		// Moves focus from the zip field to the list each time the screen returns.
		zipEditText.clearFocus();
		listLayout.requestFocus();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		switch (keyCode) {
		// Open the search screen on the search key
		case KeyEvent.KEYCODE_SEARCH:
			Intent searchIntent = new Intent(this,com.dorsano.android.views.shop.SearchView.class);
			searchIntent.putExtra("from", sourceName);
			startActivity(searchIntent);
			// Consumed here so the default key handling does not also run.
			isHandled = true;
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Search_Btn:
			String zipLength=Integer.valueOf(zipEditText.getText().length()).toString();
			LogLevel ll = LogLevel.DEBUG;
			int logLevel = ll.ordinal();
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(zipEditText.getWindowToken(), 0);
			Intent searchedStore=null;
			zipCode=zipEditText.getText().toString();

			// Only the length is tested: "02134" or any other five characters go on, four
			// characters show the message.
			if(zipCode.length()==5){
				// The session zip is updated before the new search screen starts.
				AppSession.getInstance().setZipCode(zipCode);
				searchedStore= new Intent(this,com.dorsano.android.views.bag.StoreView.class);		
				searchedStore.putExtra("zip", zipEditText.getText().toString());
				searchedStore.putExtra("key", "1");
				searchedStore.putExtra("skuId", skuId);
				searchedStore.putExtra("styleId", styleId);
				if(referrer != null){
					if(referrer.equals("yourLook") || referrer.equals("yourstyle")){
						searchedStore.putExtra("from", "yourLook");
					}
					else{
						searchedStore.putExtra("from", sourceName);
					}
				}
				searchedStore.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Finishing first takes this instance off the back stack, so Back from the new
				// list does not return to the old one.
				finish();
				startActivity(searchedStore);

			}else{
				AppUtils.showMessage(this, "Enter a valid 5 digit ZIP code");
			}
			break;
		case R.id.NearMe_Btn:
			// Re-enabled in useCurrentLocation if no location is found; the zip and list are
			// cleared ahead of the location search.
			nearMeButton.setEnabled(false);
			zipEditText.setText("");
			listLayout.setVisibility(View.INVISIBLE);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\"Dorsano\" would like to use your current location.");
			SharedPreferences preferences = getSharedPreferences(AccountPreferences,MODE_PRIVATE);
			// A missing key reads as "false", so the prompt shows until "true" is stored.
			gpsPreference = preferences.getString(gpsPref, "false");
			if("true".equals(gpsPreference)){
				useCurrentLocation();
			}else{
				builder.setMessage("Location will be saved to serve you. To update preferences, use your phone settings.")
				.setCancelable(false)
				.setPositiveButton("Don't Allow",new StoreViewCancelListener(this))
				.setNegativeButton("OK", new StoreGpsPreferenceListener(this,preferences));
				builder.show();
			}
			break;
			
		case R.id.zip_clear_icon:
			zipEditText.setText("");
			// Search stays off because the field is now empty.
			searchButton.setEnabled(false);
			break;
			
		case R.id.Store_view_privacy_policy:
		    String url = ServiceUrls.PRIVACY_POLICY_URL;
	        // Each policy link opens in whichever app handles ACTION_VIEW for its URL.
	        Intent privacyPolicy = new Intent(Intent.ACTION_VIEW);
	        privacyPolicy.setData(Uri.parse(url));
	        startActivity(privacyPolicy);
			break;
		
		case R.id.Store_view_terms_conditions:
		    String termsOfUse = ServiceUrls.TERMS_OF_USE_URL;
	        Intent termsConditions = new Intent(Intent.ACTION_VIEW);
	        termsConditions.setData(Uri.parse(termsOfUse));
	        startActivity(termsConditions);
	        break;
			
		case R.id.Store_view_return_policy:
		    String returnPolicy= ServiceUrls.RETURN_POLICY_URL;
	        Intent returnWebLink = new Intent(Intent.ACTION_VIEW);
	        returnWebLink.setData(Uri.parse(returnPolicy));
	        startActivity(returnWebLink);
	        break;
		}

		
		
	}

	
	public final void useCurrentLocation(){
		try {
			LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			// getLastKnownLocation returns null when the network provider has no fix;
			// loc.getLatitude then throws NullPointerException, handled below.
			Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);		
			String longt = "My current location is: Latitude = " + loc.getLatitude()+ "Longitude = " + loc.getLongitude();
			String locationMessage = "Locn"+longt;
			LogLevel.DEBUG.ordinal();
			Intent curStore= new Intent(this,com.dorsano.android.views.bag.StoreView.class);		
			curStore.putExtra("latitude", loc.getLatitude());
			curStore.putExtra("longitude", loc.getLongitude());	
			// Key "2" marks a location search; no zip is sent, so the new screen's zip field
			// starts empty.
			curStore.putExtra("key", "2");
			curStore.putExtra("skuId", skuId);
			curStore.putExtra("styleId", styleId);
			if(referrer != null){
				if(referrer.equals("yourLook") || referrer.equals("yourstyle")){
					curStore.putExtra("from", "yourLook");
				}
				else{
					curStore.putExtra("from", sourceName);
				}
			}
			curStore.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(curStore);
			
		} catch (NullPointerException e) {
			// The alert explains the failure and Near Me is re-enabled so the user can retry; the
			// stack trace goes to FileStorage.
			AppUtils.showTitledAlert("Location Services Disabled", "Please enable location services from your Android Settings->Location and Security", this);
			nearMeButton.setEnabled(true);
			FileStorage.logStackTrace(e);
		}
	}
	
}
