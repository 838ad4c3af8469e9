package unnamed;

import com.google.zxing.Result;

import java.util.Hashtable;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's Reader): decodes a barcode of its
 * symbology in an image.
 */
public interface Reader {

  /**
   * ZXing's Reader also has a decode without hints.
   */
  Result decode(BinarizerWrapper image, Hashtable hints) throws FormatException, ErrorCorrectionException, DecodeFailure;

  void reset();
}
