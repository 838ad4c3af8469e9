/*
 * Result adapter for a Wi-Fi result that offers a single action, connecting to the network.
 * getCount is 1, so only index 0 has a label and any other index throws; the description shows the
 * SSID and the type, each under its localized label.
 */
package unnamed;

import android.app.Activity;

import com.dorsano.android.R;

public final class WifiResultDisplay extends BaseResultAdapter {

	private final Activity activity;

	public WifiResultDisplay(Activity activity, DataElement result) {
		super(activity, result);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final int getLabelId(int index) {
		if (index == 0) {
			return R.string.button_wifi;
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public final void performAction(int position) {

		// getElement must return a WifiResult, or this cast throws ClassCastException.
		WifiResult result = (WifiResult) this.getElement();

		// Any other position does nothing.
		if (position == 0) {
			this.connectToWifi(result);
		}
	}

	@Override
	public final CharSequence getDescription() {
		WifiResult result = (WifiResult) this.getElement();
		StringBuffer dispResult = new StringBuffer(50);
		// Each label and its value are joined by a newline into one field appended through
		// appendField.
		DataElement.appendField(activity.getString(R.string.wifi_ssid_label) + "\n" + result.getSsid(),
				dispResult);

		DataElement.appendField(activity.getString(R.string.wifi_type_label) + "\n" + result.getType(),
				dispResult);

		return dispResult.toString();
	}

	@Override
	public final int getTitleId() {
		return R.string.result_wifi;
	}
}
