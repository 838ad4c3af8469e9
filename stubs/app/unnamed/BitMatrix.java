package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's common.BitMatrix, which is final): a
 * grid of dark (set) and light bits, x across and y down. The bits are kept in ZXing's own matrix, so that
 * ZXing's detectors and decoders read them directly.
 */
public final class BitMatrix {

  public final int width;
  public final int height;
  final com.google.zxing.common.BitMatrix bits;

  public BitMatrix(int width, int height) {
    this(new com.google.zxing.common.BitMatrix(width, height));
  }

  BitMatrix(com.google.zxing.common.BitMatrix bits) {
    this.bits = bits;
    this.width = bits.getWidth();
    this.height = bits.getHeight();
  }

  public boolean get(int x, int y) {
    return bits.get(x, y);
  }

  public void set(int x, int y) {
    bits.set(x, y);
  }

  /** {x, y} of the first dark bit, row by row from the top, or null when there is none. */
  public int[] getTopLeft() {
    return bits.getTopLeftOnBit();
  }

  /** {x, y} of the last dark bit, row by row from the top, or null when there is none. */
  public int[] getBottomRight() {
    return bits.getBottomRightOnBit();
  }
}
