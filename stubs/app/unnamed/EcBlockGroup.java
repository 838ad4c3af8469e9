package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's datamatrix Version.ECB): a group of
 * equal error-correction blocks: their count and the data codewords of each.
 */
final class EcBlockGroup {

  private final int count;
  private final int dataCodewords;

  EcBlockGroup(int count, int dataCodewords) {
    this.count = count;
    this.dataCodewords = dataCodewords;
  }

  int getCount() {
    return count;
  }

  int getDataCodewords() {
    return dataCodewords;
  }
}
