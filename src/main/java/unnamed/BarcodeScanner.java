/*
 * Starts ScanView for a result under the action SCAN_ACTION and the code REQUEST_CODE; the caller
 * reads the result with the parser this class inherits.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorsano.android.views.shop.ScanView;

/**
 * Starts the shop's barcode scanner for a result; ScanResultParser.parseScanResult reads that result in the
 * caller's onActivityResult.
 */
public final class BarcodeScanner extends ScanResultParser {

  /** The intent action of a scan whose result goes back to the caller. */
  static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
  /**
   * The caller's onActivityResult must compare its request code against this value.
   */
  static final int REQUEST_CODE = 195543262;

  /**
   * Private so the class is never instantiated; it is used only through its static members.
   */
  private BarcodeScanner() {
  }

  public static void initiateScan(Activity activity) {
    Intent intent = new Intent(activity, ScanView.class);
    intent.setAction(SCAN_ACTION);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }
}
