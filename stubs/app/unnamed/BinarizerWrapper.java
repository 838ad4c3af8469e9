package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's BinaryBitmap, which it wraps): a
 * greyscale image turned into dark and light bits by ZXing's HybridBinarizer, as a whole matrix or row by row.
 */
public final class BinarizerWrapper {

  private final BinaryBitmap image;

  public BinarizerWrapper(LuminanceSource source) {
    this.image = new BinaryBitmap(new HybridBinarizer(source));
  }

  public BitMatrix getMatrix() throws DecodeFailure {
    try {
      return new BitMatrix(image.getBlackMatrix());
    } catch (NotFoundException e) {
      throw DecodeFailure.getInstance();
    }
  }

  BitRow getRow(int y) throws DecodeFailure {
    try {
      return new BitRow(image.getBlackRow(y, null));
    } catch (NotFoundException e) {
      throw DecodeFailure.getInstance();
    }
  }

  int getHeight() {
    return image.getHeight();
  }
}
