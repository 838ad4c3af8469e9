package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.qrcode.detector.Detector;

import java.util.Hashtable;
import java.util.Map;

/**
 * Part of the ZXing barcode library bundled under a renamed class: locates a QR code in an image (finder and
 * alignment patterns, perspective) and samples its modules. The work is ZXing's qrcode.detector.Detector.
 */
public final class QrDetector {

  private final BitMatrix image;

  public QrDetector(BitMatrix image) {
    this.image = image;
  }

  public DetectorOutput detect() throws DecodeFailure, FormatException {
    return detect(null);
  }

  /** A ResultCallback under NEED_RESULT_POINT_CALLBACK hears of each pattern found. */
  public DetectorOutput detect(Hashtable hints) throws DecodeFailure, FormatException {
    // Only the point callback is passed on, so other hints that ZXing's Detector reads, such as
    // TRY_HARDER, are dropped.
    Map<DecodeHintType, Object> detectorHints = new Hashtable<>();
    final ResultCallback callback = hints == null ? null : (ResultCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    if (callback != null) {
      detectorHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
        @Override
        public void foundPossibleResultPoint(ResultPoint point) {
          callback.onResult(point);
        }
      });
    }
    try {
      return new DetectorOutput(new Detector(image.bits).detect(detectorHints));
    } catch (NotFoundException e) {
      throw DecodeFailure.getInstance();
    } catch (com.google.zxing.FormatException e) {
      throw FormatException.getInstance();
    }
  }
}
