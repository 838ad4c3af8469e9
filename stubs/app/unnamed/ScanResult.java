package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's Result): what a Reader decoded, its
 * format, the points where it was found and extra values. Its text is what toString gives.
 */
public final class ScanResult {

  private final String text;
  private final byte[] rawBytes;
  private final ResultPoint[] points;
  private final BarcodeFormat format;
  private final Hashtable metadata = new Hashtable();

  public ScanResult(String text, byte[] rawBytes, ResultPoint[] points, BarcodeFormat format) {
    this.text = text;
    this.rawBytes = rawBytes;
    this.points = points;
    this.format = format;
  }

  public String getText() {
    return text;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  public BarcodeFormat getBarcodeFormat() {
    return format;
  }

  public void putMetadata(ResultMetadataType type, Object value) {
    metadata.put(type, value);
  }

  @Override
  public String toString() {
    return text;
  }
}
