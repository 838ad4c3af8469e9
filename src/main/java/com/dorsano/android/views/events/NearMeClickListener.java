/*
 * Starts a near-me store search from SearchStores. A click checks the "GPS_PREF" flag: when it is
 * "true" the search runs at once, otherwise a permission dialog is shown with this listener passed
 * as its Runnable. run saves the flag and takes the network provider's last known location. It
 * then puts the screen into a loading state and runs a StoreSearchTask on a new thread, whose
 * StoreSearchListener later restores the buttons.
 */
package com.dorsano.android.views.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import unnamed.AppUtils;
import unnamed.StoreSearchTask;

/**
 * Near Me: once the shopper allows the app to use the location ("GPS_PREF" in
 * "AccountPreferences", as the bag's store screens keep it), searches the stores near the last
 * known location.
 */
final class NearMeClickListener implements View.OnClickListener, Runnable
{
	private final SearchStores searchStores;

	NearMeClickListener(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final void onClick(View view)
	{
		SharedPreferences preferences = searchStores.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE);
		// Any stored value other than "true", including a missing key, counts as not allowed.
		if ("true".equals(preferences.getString("GPS_PREF", "false"))) {
			run();
		} else {
			AppUtils.showDialogWithButtons(searchStores,
					"Location will be saved to serve you. To update preferences, use your phone settings.",
					"\"Dorsano\" would like to use your current location.", this, "Don't Allow", null);
		}
	}

	/** The shopper allowed the location: it is kept, then the search runs. */
	@Override
	public final void run()
	{
		searchStores.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE).edit().putString("GPS_PREF", "true").commit();
		LocationManager locationManager = (LocationManager) searchStores.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// With no cached fix an alert is shown and the screen is left untouched, though the flag
		// is already saved.
		if (location == null) {
			AppUtils.showTitledAlert("Location Services Disabled",
					"Please enable location services from your Android Settings->Location and Security", searchStores);
			return;
		}
		// Both buttons stay off until StoreSearchListener turns them back on, so no second search
		// can start while this one runs.
		searchStores.searchButton.setEnabled(false);
		searchStores.nearMeButton.setEnabled(false);
		searchStores.stores.clear();
		searchStores.loadingLayout.setVisibility(View.VISIBLE);
		searchStores.getListView().setAdapter(null);
		searchStores.errorText.setVisibility(View.INVISIBLE);
		StoreSearchTask task = new StoreSearchTask(searchStores);
		task.setLocation(location.getLatitude(), location.getLongitude());
		task.setListener(new StoreSearchListener(searchStores));
		new Thread(task).start();
	}
}
