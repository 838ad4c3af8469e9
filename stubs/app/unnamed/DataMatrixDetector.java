package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Part of the ZXing barcode library bundled under a renamed class: locates a Data Matrix code in an image and
 * samples its modules. The work is ZXing's datamatrix.detector.Detector.
 */
public final class DataMatrixDetector {

  private final BitMatrix image;

  public DataMatrixDetector(BitMatrix image) {
    this.image = image;
  }

  public DetectorOutput detect() throws DecodeFailure {
    try {
      return new DetectorOutput(new com.google.zxing.datamatrix.detector.Detector(image.bits).detect());
    } catch (NotFoundException e) {
      throw DecodeFailure.getInstance();
    }
  }
}
