package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's datamatrix Version.ECBlocks): the
 * error-correction blocks of a Data Matrix symbol size: the error-correction codewords of each block and the
 * groups of blocks.
 */
final class EcBlockSet {

  private final int codewordsPerBlock;
  private final EcBlockGroup[] blocks;

  EcBlockSet(int codewordsPerBlock, EcBlockGroup... blocks) {
    this.codewordsPerBlock = codewordsPerBlock;
    this.blocks = blocks;
  }

  int getCodewordsPerBlock() {
    return codewordsPerBlock;
  }

  EcBlockGroup[] getBlocks() {
    return blocks;
  }
}
