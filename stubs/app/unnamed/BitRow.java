package unnamed;

import com.google.zxing.common.BitArray;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's common.BitArray, which is final): one
 * row of bits, a dark pixel being a set bit, kept in ZXing's own array.
 */
public final class BitRow {

  public final int size;
  final BitArray bits;

  BitRow(BitArray bits) {
    this.bits = bits;
    this.size = bits.getSize();
  }
}
