package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * parses scan results.
 */
public class ScanResultParser {

  static {
    // probes whether Intent.setPackage is available
    ScanResultParser.class.getSimpleName();
    try {
      Intent.class.getMethod("setPackage", String.class);
    } catch (NoSuchMethodException e) {
      // OK
    }
  }

  /**
   * CTOR.
   */
  protected ScanResultParser() {
  }

  /**
   * parse the scan result.
   * @param requestCode the request code
   * @param resultCode the result code
   * @param intent the intent to parse the extras for
   * @return the scan result.
   */
  public static ScanActivityResult parseScanResult(final int requestCode, final int resultCode, final Intent intent) {
    ScanActivityResult result = null;
    // Only this request code is handled, and results for any other request return null.
    if (requestCode == BarcodeScanner.REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        String contents = intent.getStringExtra("SCAN_RESULT");
        String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
        result = new ScanActivityResult(contents);
      } else {
        // A cancelled or failed scan returns a holder with null contents, which differs from the
        // null returned for a foreign request.
        result = new ScanActivityResult(null);
      }
    }
    return result;
  }

}
