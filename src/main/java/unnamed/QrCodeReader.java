package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;

/**
 * This implementation can detect and decode QR Codes in an image.
 */
public final class QrCodeReader implements Reader {

  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final QrDecoder decoder = new QrDecoder();

  public  QrCodeReader() {
  }

  /**
   * Locates and decodes a QR code in an image.
   *
   * @param image The image to decode
   * @return the decoded result
   */
  @Override
  public final Result decode(BinarizerWrapper image, Hashtable hints) throws FormatException, ErrorCorrectionException, DecodeFailure {
    ResultPoint[] points;
    DecoderOutput decoderOutput;
    // With the DecodeHintType.PURE_BARCODE hint, the image is sampled on a fixed grid from its corner bits
    // instead of being passed to QrDetector.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix pureMatrix = image.getMatrix();
      int[] leftTopOnBit = pureMatrix.getTopLeft();
      int[] rightBottomOnBit = pureMatrix.getBottomRight();
      if (leftTopOnBit == null || rightBottomOnBit == null) {
        throw DecodeFailure.getInstance();
      }
      int matrixHeight = pureMatrix.height;
      int matrixWidth = pureMatrix.width;
      int currentX = leftTopOnBit[0];
      int currentY = leftTopOnBit[1];
      // First get the module size
      while (currentX < matrixWidth
              && currentY < matrixHeight
              && pureMatrix.get(currentX, currentY)) {
        currentX++;
        currentY++;
      }
      // Reaching an edge before the walk ends leaves no module size to use.
      if (currentX == matrixWidth || currentY == matrixHeight) {
        throw DecodeFailure.getInstance();
      }
      int moduleSize = currentX - leftTopOnBit[0];
      if (moduleSize == 0) {
        throw DecodeFailure.getInstance();
      }
      int top = leftTopOnBit[1];
      int bottom = rightBottomOnBit[1];
      int left = leftTopOnBit[0];
      int right = rightBottomOnBit[0];
      // Integer division: left 10, right 129 and module size 4 give 120 / 4 = 30 cells.
      int matrixWidthInCells = (right - left + 1) / moduleSize;
      int matrixHeightInCells = (bottom - top + 1) / moduleSize;
      if (matrixWidthInCells == 0 || matrixHeightInCells == 0) {
        throw DecodeFailure.getInstance();
      }
      if (matrixHeightInCells != matrixWidthInCells) {
        // Only handle square Codes for now
        throw DecodeFailure.getInstance();
      }
      // Sampling at each module's centre tolerates edges off by under half a module. With module
      // size 4, samples fall at left + 2, left + 6 and so on.
      int halfModuleSize = moduleSize >> 1;
      currentX = left + halfModuleSize;
      currentY = top + halfModuleSize;
      BitMatrix trimmedMatrix = new BitMatrix(matrixWidthInCells, matrixHeightInCells);
      for (int y = 0; y < matrixHeightInCells; y++) {
        int bitsOffset = currentY + y * moduleSize;
        for (int x = 0; x < matrixWidthInCells; x++) {
          if (pureMatrix.get(currentX + x * moduleSize, bitsOffset)) {
            trimmedMatrix.set(x, y);
          }
        }
      }
      decoderOutput = decoder.decode(trimmedMatrix, hints);
      // This path yields no result points.
      points = QrCodeReader.NO_POINTS;
    } else {
      DetectorOutput detectorResult = new QrDetector(image.getMatrix()).detect(hints);
      decoderOutput = decoder.decode(detectorResult.getHeader(), hints);
      points = detectorResult.getPoints();
    }
    Result result =
            new Result(decoderOutput.getText(), decoderOutput.getRawBytes(), points, BarcodeFormat.QR_CODE);
    // Metadata is attached only when the decoder produced that value.
    if (decoderOutput.getByteSegments() != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, decoderOutput.getByteSegments());
    }
    if (decoderOutput.getErrorCorrectionLevel() != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderOutput.getErrorCorrectionLevel().toString());
    }
    return result;
  }

  /**
   * Resets any state which was preserved in the reader between decode calls
   */
  @Override
  public final void reset() {
    // do nothing
  }
}
