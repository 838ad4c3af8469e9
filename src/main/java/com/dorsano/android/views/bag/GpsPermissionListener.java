/*
 * Records consent to location use, then looks up the current location; commit() writes "true"
 * under GPS_PREF synchronously, so the preference is stored before useCurrentLocation runs.
 */
package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class GpsPermissionListener implements DialogInterface.OnClickListener {

	private InstoreView view;
	private SharedPreferences preferences;
	
	GpsPermissionListener(InstoreView theView, final SharedPreferences thePreferences) {
		this.view = theView;
		this.preferences = thePreferences;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("GPS_PREF", "true");
		editor.commit();	
		view.useCurrentLocation();
	}
}
