/*
 * Builds a name-to-code map for 51 entries from a flat array of alternating names and codes,
 * filled once for each instance.
 */
package com.dorsano.android.common;

import java.util.HashMap;
import java.util.Map;

/** The US states and the District of Columbia: display name to postal code. */
public final class StateNameMap
{
  /**
   * Each name sits at an even index and its code at the next odd index. The array length must stay
   * even, or the loop reads past the end.
   */
  private static final String[] STATES = {
      "Alabama", "AL", "Alaska", "AK", "Arizona", "AZ", "Arkansas", "AR", "California", "CA", "Colorado", "CO",
      "Connecticut", "CT", "Delaware", "DE", "District of Columbia", "DC", "Florida", "FL", "Georgia", "GA",
      "Hawaii", "HI", "Idaho", "ID", "Illinois", "IL", "Indiana", "IN", "Iowa", "IA", "Kansas", "KS", "Kentucky", "KY",
      "Louisiana", "LA", "Maine", "ME", "Maryland", "MD", "Massachusetts", "MA", "Michigan", "MI", "Minnesota", "MN",
      "Mississippi", "MS", "Missouri", "MO", "Montana", "MT", "Nebraska", "NE", "Nevada", "NV", "New Hampshire", "NH",
      "New Jersey", "NJ", "New Mexico", "NM", "New York", "NY", "North Carolina", "NC", "North Dakota", "ND",
      "Ohio", "OH", "Oklahoma", "OK", "Oregon", "OR", "Pennsylvania", "PA", "Rhode Island", "RI",
      "South Carolina", "SC", "South Dakota", "SD", "Tennessee", "TN", "Texas", "TX", "Utah", "UT", "Vermont", "VT",
      "Virginia", "VA", "Washington", "WA", "West Virginia", "WV", "Wisconsin", "WI", "Wyoming", "WY"};

  /** State name (e.g. "Washington") to code ("WA"). */
  public final Map<String, String> stateCodes = new HashMap<String, String>();

  public StateNameMap()
  {
    // Steps by two: i=0 puts "Alabama"->"AL", i=2 puts "Alaska"->"AK", and the last step, i=100,
    // puts "Wyoming"->"WY".
    for (int i = 0; i < STATES.length; i += 2)
    {
      stateCodes.put(STATES[i], STATES[i + 1]);
    }
  }
}
