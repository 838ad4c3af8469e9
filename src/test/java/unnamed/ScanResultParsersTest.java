/*
 * Feeds hand-made scanner output to ScanResultParser, UrlResultParser and ProductResultParser and
 * checks what each returns. result builds ZXing Results with no raw bytes and no points, so only
 * the text and the format reach the parsers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the scanner's result is turned into. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultParsersTest
{
  @Test
  public void onlyTheScannersOwnResultIsParsed()
  {
    Intent data = new Intent("com.google.zxing.client.android.SCAN");
    data.putExtra("SCAN_RESULT", "0070101000018");
    data.putExtra("SCAN_RESULT_FORMAT", "EAN_13");
    // OK with the scan intent gives the SCAN_RESULT text; a cancel with no data still returns an
    // object, whose contents are null.
    assertEquals("0070101000018", ScanResultParser.parseScanResult(195543262, Activity.RESULT_OK, data).getContents());
    assertNull(ScanResultParser.parseScanResult(195543262, Activity.RESULT_CANCELED, null).getContents());
    // the search screen's result comes back under request code 0
    assertNull(ScanResultParser.parseScanResult(0, Activity.RESULT_OK, data));
  }

  @Test
  public void urlsAreToldFromOtherText()
  {
    // The "URL:" prefix is dropped and the trailing space is trimmed.
    assertEquals("http://dorsano.example/a", UrlResultParser.parseUrl(result("URL:http://dorsano.example/a ", BarcodeFormat.QR_CODE)).getUrl());
    // A host with a port and a path but no scheme is kept as it stands.
    assertEquals("dorsano.example:8080/a", UrlResultParser.parseUrl(result("dorsano.example:8080/a", BarcodeFormat.QR_CODE)).getUrl());
    // All of these give null: a colon followed by letters, text with a space, a single letter
    // after the last dot, and a scheme-like prefix starting with a digit.
    assertNull(UrlResultParser.parseUrl(result("dorsano.example:http", BarcodeFormat.QR_CODE)));
    assertNull(UrlResultParser.parseUrl(result("see dorsano.example", BarcodeFormat.QR_CODE)));
    assertNull(UrlResultParser.parseUrl(result("dorsano.c", BarcodeFormat.QR_CODE)));
    assertNull(UrlResultParser.parseUrl(result("2x:dorsano", BarcodeFormat.QR_CODE)));
  }

  @Test
  public void productCodesAreNumericEanOrUpcCodesAndUpcEIsExpanded()
  {
    // For EAN-13, both halves of the pair are the scanned code itself.
    PairElement ean = ProductResultParser.parseProduct(result("0070101000018", BarcodeFormat.EAN_13));
    assertEquals("0070101000018", ean.getFirst());
    assertEquals("0070101000018", ean.getSecond());
    // The UPC-E code 0 123456 5 ends its middle digits in 6, so the expansion is 12345, then four
    // zeros, then 6, giving 012345000065; the first half keeps the scanned text.
    PairElement upce = ProductResultParser.parseProduct(result("01234565", BarcodeFormat.UPC_E));
    assertEquals("01234565", upce.getFirst());
    assertEquals("012345000065", upce.getSecond());
    // A letter O in place of a zero, or a product number read from a QR code, gives null.
    assertNull(ProductResultParser.parseProduct(result("00701O1000018", BarcodeFormat.EAN_13)));
    assertNull(ProductResultParser.parseProduct(result("0070101000018", BarcodeFormat.QR_CODE)));
  }

  private static Result result(String text, BarcodeFormat format)
  {
    return new Result(text, null, new ResultPoint[0], format);
  }
}
