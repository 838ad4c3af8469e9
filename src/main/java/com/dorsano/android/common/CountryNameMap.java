/*
 * Builds, for each instance, a lookup from every ISO country's US-English display name to its
 * code, so a screen can turn a picked name back into a code.
 */
package com.dorsano.android.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The countries of ISO 3166: English display name (e.g. "Canada") to two-letter code ("CA"). */
public final class CountryNameMap
{
  public final Map<String, String> map = new HashMap<String, String>();

  public CountryNameMap()
  {
    for (String code : Locale.getISOCountries())
    {
      // If two codes had the same display name, HashMap.put would keep only the last one.
      map.put(new Locale("", code).getDisplayCountry(Locale.US), code);
    }
  }
}
