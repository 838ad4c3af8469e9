package unnamed;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's qrcode.decoder.DataBlock, which is
 * package-private there): one error-correction block of a QR code, its data codewords followed by its
 * error-correction codewords. Own code, after the QR code standard.
 */
final class DataBlock {

  private final int dataCodewords;
  private final byte[] data;

  private DataBlock(int dataCodewords, byte[] data) {
    this.dataCodewords = dataCodewords;
    this.data = data;
  }

  /** The number of data codewords at the start of the block. */
  int getNumDataCodewords() {
    return dataCodewords;
  }

  byte[] getData() {
    return data;
  }

  /**
   * Splits a code's codewords into its blocks. The code holds the first data codeword of each block, then the
   * second and so on (longer blocks last, their extra codeword after all others), then the error-correction
   * codewords in the same way.
   */
  static DataBlock[] deinterleave(byte[] codewords, Version version, ErrorCorrectionLevel level) throws FormatException {
    Version.ECBlocks ecBlocks = version.getECBlocksForLevel(level);
    int ecCodewords = ecBlocks.getECCodewordsPerBlock();
    DataBlock[] blocks = new DataBlock[ecBlocks.getNumBlocks()];
    int count = 0;
    int longest = 0;
    for (Version.ECB group : ecBlocks.getECBlocks()) {
      for (int i = 0; i < group.getCount(); i++) {
        blocks[count++] = new DataBlock(group.getDataCodewords(), new byte[group.getDataCodewords() + ecCodewords]);
      }
      longest = Math.max(longest, group.getDataCodewords());
    }
    // A codeword count that does not match the version gives FormatException here, and only after
    // the blocks are built; ZXing's DataBlock throws IllegalArgumentException for it before
    // building any block.
    if (codewords.length != version.getTotalCodewords()) {
      throw FormatException.getInstance();
    }
    int offset = 0;
    for (int i = 0; i < longest; i++) {
      for (DataBlock block : blocks) {
        if (i < block.dataCodewords) {
          block.data[i] = codewords[offset++];
        }
      }
    }
    for (int i = 0; i < ecCodewords; i++) {
      for (DataBlock block : blocks) {
        block.data[block.dataCodewords + i] = codewords[offset++];
      }
    }
    return blocks;
  }
}
