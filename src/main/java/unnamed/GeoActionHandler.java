/*
 * Offers two actions for a geographic scan result, show on map and get directions, with each label
 * matched by index to the action that performAction runs.
 */
package unnamed;

import android.app.Activity;

import com.dorsano.android.R;

public final class GeoActionHandler extends BaseResultAdapter
{
  
  private static final int[] labelIds = new int[] { R.string.button_show_map,
    R.string.button_get_directions, };

  public GeoActionHandler(Activity activity, DataElement data)
  {
    super(activity, data);
  }

  @Override
  public final int getCount()
  {
    return labelIds.length;
  }

  @Override
  public final int getLabelId(int index)
  {
    return labelIds[index];
  }

  @Override
  public final void performAction(int index)
  {
    // The cast assumes the wrapped element is a GeoLocation. Index 0 passes its URI form, index 1
    // passes its latitude and longitude, and any other index does nothing.
    GeoLocation geoAction = (GeoLocation) getElement();
    switch (index)
    {
      case 0:
        showMap(geoAction.toUri());
        break;
      case 1:
        getDirections(geoAction.getLatitude(), geoAction.getLongitude());
        break;
    }
  }

  @Override
  public final int getTitleId()
  {
    return R.string.result_geo;
  }
  
}
