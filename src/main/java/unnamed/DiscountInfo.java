/*
 * Immutable view of one employee's discount, parsed once in the constructor. The tiers are kept in
 * two parallel arrays indexed 0 and 1.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An employee's discount: the employee's id and two tiers, each a promotion code with its percent off. */
public final class DiscountInfo
{
  private final String id;
  private final String[] codes = new String[2];
  private final String[] percents = new String[2];

  /** Reads {"Id", "Tiers": [{"Code", "PercentOff"}]}. */
  DiscountInfo(JSONObject employee) throws JSONException
  {
    // Id and Tiers are required, so a missing one makes the constructor throw JSONException.
    id = employee.getString("Id");
    JSONArray tiers = employee.getJSONArray("Tiers");
    // At most two tiers are read and extra ones are ignored. With fewer than two, the missing
    // tier's getters return null.
    for (int i = 0; i < codes.length && i < tiers.length(); i++)
    {
      codes[i] = tiers.getJSONObject(i).getString("Code");
      percents[i] = tiers.getJSONObject(i).getString("PercentOff");
    }
  }

  public String getId()
  {
    return id;
  }

  public String getFirstTierCode()
  {
    return codes[0];
  }

  public String getFirstTierPercent()
  {
    return percents[0];
  }

  public String getSecondTierCode()
  {
    return codes[1];
  }

  public String getSecondTierPercent()
  {
    return percents[1];
  }
}
