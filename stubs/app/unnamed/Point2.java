package unnamed;

import com.google.zxing.ResultPoint;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's ResultPoint, which it extends): a point
 * of interest in the image, such as a finder pattern's centre.
 */
public final class Point2 extends ResultPoint {

  public Point2(float x, float y) {
    super(x, y);
  }

  static Point2[] of(ResultPoint[] points) {
    Point2[] result = new Point2[points.length];
    for (int i = 0; i < points.length; i++) {
      result[i] = new Point2(points[i].getX(), points[i].getY());
    }
    return result;
  }
}
