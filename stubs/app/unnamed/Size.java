package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's datamatrix Version.ECB): a group of
 * equal error-correction blocks: their count (width) and the data codewords of each (height).
 */
final class Size {

  private final int count;
  private final int dataCodewords;

  Size(int count, int dataCodewords) {
    this.count = count;
    this.dataCodewords = dataCodewords;
  }

  int getWidth() {
    return count;
  }

  int getHeight() {
    return dataCodewords;
  }
}
