package unnamed;

import com.google.zxing.oned.UPCEReader;

/**
 * Part of the ZXing barcode library bundled under a renamed class: turns an 8-digit UPC-E code into its 12-digit
 * UPC-A form. The work is ZXing's UPCEReader.convertUPCEtoUPCA.
 */
final class UpcEExpander {

  private UpcEExpander() {
  }

  static String expandUpcE(String upce) {
    return UPCEReader.convertUPCEtoUPCA(upce);
  }
}
