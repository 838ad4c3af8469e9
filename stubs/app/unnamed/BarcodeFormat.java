package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's BarcodeFormat): the symbologies that
 * the bundled readers report; the name is the format's text in a scan result.
 */
public enum BarcodeFormat {
  DATA_MATRIX, EAN_8, EAN_13, QR_CODE, UPC_A, UPC_E
}
