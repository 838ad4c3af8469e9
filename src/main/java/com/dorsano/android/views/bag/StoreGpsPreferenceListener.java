package com.dorsano.android.views.bag;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class StoreGpsPreferenceListener implements DialogInterface.OnClickListener {

  private StoreView view;
  private SharedPreferences preferences;
  
  /**
   * @param parent view that uses the current location once GPS is allowed
   * @param prefs preferences in which the GPS setting is saved
   */
  StoreGpsPreferenceListener(final StoreView parent, final SharedPreferences prefs) {
    super();
    this.view = parent;
    this.preferences = prefs;
  }
    
  @Override
  public final void onClick(final DialogInterface arg0, final int arg1) {     
    SharedPreferences.Editor prefEdit = preferences.edit();
    // Stored as the string "true", so readers must use getString for GPS_PREF.
    prefEdit.putString("GPS_PREF", "true");
    // commit writes synchronously, so the setting is saved before useCurrentLocation runs.
    prefEdit.commit();
    view.useCurrentLocation();
  }
}
