package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's common.DetectorResult): the code's
 * modules sampled from the image, one bit each, and the points where the code was found.
 */
public final class DetectorOutput {

  private final BitMatrix header;
  private final ResultPoint[] points;

  DetectorOutput(DetectorResult result) {
    this.header = new BitMatrix(result.getBits());
    this.points = result.getPoints();
  }

  public BitMatrix getHeader() {
    return header;
  }

  public ResultPoint[] getPoints() {
    return points;
  }
}
