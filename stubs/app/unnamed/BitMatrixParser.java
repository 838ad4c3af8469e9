package unnamed;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's qrcode.decoder.BitMatrixParser, which
 * is package-private there): reads a QR code's version, format information and codewords from its modules, one
 * bit per module. Own code, after the QR code standard (ISO/IEC 18004).
 */
final class BitMatrixParser {

  /** The format information's 5 data bits are masked with this pattern once their BCH bits are added. */
  private static final int FORMAT_MASK = 0x5412;
  private static final int FORMAT_GENERATOR = 0x537;
  private static final int VERSION_GENERATOR = 0x1F25;
  /** Up to 3 wrong bits are corrected in the format and version information. */
  private static final int MAX_WRONG_BITS = 3;

  private final BitMatrix bits;
  private final int dimension;
  private Version version;
  private FormatInformation formatInformation;

  BitMatrixParser(BitMatrix bits) throws FormatException {
    this.bits = bits;
    this.dimension = bits.height;
    if (dimension < 21 || (dimension & 3) != 1 || bits.width != dimension) {
      throw FormatException.getInstance();
    }
  }

  /** The level of error correction and the data mask, read from either copy near the finder patterns. */
  static final class FormatInformation {

    private final ErrorCorrectionLevel errorCorrectionLevel;
    private final int dataMask;

    private FormatInformation(int data) {
      this.errorCorrectionLevel = ErrorCorrectionLevel.forBits(data >> 3);
      this.dataMask = data & 7;
    }

    ErrorCorrectionLevel getErrorCorrectionLevel() {
      return errorCorrectionLevel;
    }
  }

  FormatInformation getFormatInformation() throws FormatException {
    if (formatInformation == null) {
      // bit i of the first copy: column 8 downwards, then row 8 leftwards, skipping the timing pattern
      int first = 0;
      int second = 0;
      for (int i = 0; i < 15; i++) {
        int x = i <= 7 ? 8 : i == 8 ? 7 : 14 - i;
        int y = i < 6 ? i : i == 6 ? 7 : 8;
        first |= bit(x, y) << i;
        second |= (i < 8 ? bit(dimension - 1 - i, 8) : bit(8, dimension - 15 + i)) << i;
      }
      // In this stub only the words as read are matched, while ZXing's FormatInformation tries
      // both words again after an XOR with the mask, to allow for codes that leave their format
      // bits unmasked.
      int data = closest(new int[] {first, second}, 0, 31, FORMAT_GENERATOR, 10, FORMAT_MASK);
      formatInformation = new FormatInformation(data);
    }
    return formatInformation;
  }

  Version getVersion() throws FormatException {
    if (version == null) {
      int provisional = (dimension - 17) / 4;
      if (provisional <= 6) {
        version = Version.getVersionForNumber(provisional);
      } else {
        // bit i: 3 modules across and 6 down beside the upper right finder, transposed beside the lower left one
        int upperRight = 0;
        int lowerLeft = 0;
        for (int i = 0; i < 18; i++) {
          upperRight |= bit(dimension - 11 + i % 3, i / 3) << i;
          lowerLeft |= bit(i / 3, dimension - 11 + i % 3) << i;
        }
        version = Version.getVersionForNumber(closest(new int[] {upperRight, lowerLeft}, 7, 40, VERSION_GENERATOR, 12, 0));
        if (version.getDimensionForVersion() != dimension) {
          throw FormatException.getInstance();
        }
      }
    }
    return version;
  }

  /** The data and error-correction codewords in reading order, with the data mask removed. */
  byte[] getCodewords() throws FormatException {
    Version version = getVersion();
    int mask = getFormatInformation().dataMask;
    com.google.zxing.common.BitMatrix functions = functionPattern(version);
    byte[] codewords = new byte[version.getTotalCodewords()];
    int count = 0;
    int current = 0;
    int bitsRead = 0;
    boolean upwards = true;
    // two columns at a time from the right edge, zigzagging up and down; column 6 is the timing pattern
    for (int right = dimension - 1; right > 0; right -= 2) {
      if (right == 6) {
        right--;
      }
      for (int step = 0; step < dimension; step++) {
        int y = upwards ? dimension - 1 - step : step;
        for (int x = right; x > right - 2; x--) {
          if (functions.get(x, y)) {
            continue;
          }
          current = current << 1 | (bit(x, y) ^ (masked(mask, x, y) ? 1 : 0));
          if (++bitsRead == 8) {
            if (count == codewords.length) {
              throw FormatException.getInstance();
            }
            codewords[count++] = (byte) current;
            bitsRead = 0;
            current = 0;
          }
        }
      }
      upwards = !upwards;
    }
    if (count != codewords.length) {
      throw FormatException.getInstance();
    }
    return codewords;
  }

  private int bit(int x, int y) {
    return bits.get(x, y) ? 1 : 0;
  }

  /** Whether the data mask inverts the module in column x, row y. */
  private static boolean masked(int mask, int x, int y) {
    switch (mask) {
      case 0:
        return (y + x) % 2 == 0;
      case 1:
        return y % 2 == 0;
      case 2:
        return x % 3 == 0;
      case 3:
        return (y + x) % 3 == 0;
      case 4:
        return (y / 2 + x / 3) % 2 == 0;
      case 5:
        return y * x % 2 + y * x % 3 == 0;
      case 6:
        return (y * x % 2 + y * x % 3) % 2 == 0;
      default:
        return ((y + x) % 2 + y * x % 3) % 2 == 0;
    }
  }

  /** The modules that hold no data: finder patterns with separators and format information, timing, alignment and version information. */
  private com.google.zxing.common.BitMatrix functionPattern(Version version) {
    com.google.zxing.common.BitMatrix functions = new com.google.zxing.common.BitMatrix(dimension);
    functions.setRegion(0, 0, 9, 9);
    functions.setRegion(dimension - 8, 0, 8, 9);
    functions.setRegion(0, dimension - 8, 9, 8);
    int[] centers = version.getAlignmentPatternCenters();
    int last = centers.length - 1;
    for (int i = 0; i <= last; i++) {
      for (int j = 0; j <= last; j++) {
        boolean onFinder = i == 0 && (j == 0 || j == last) || i == last && j == 0;
        if (!onFinder) {
          functions.setRegion(centers[i] - 2, centers[j] - 2, 5, 5);
        }
      }
    }
    functions.setRegion(6, 9, 1, dimension - 17);
    functions.setRegion(9, 6, dimension - 17, 1);
    if (version.getVersionNumber() > 6) {
      functions.setRegion(dimension - 11, 0, 3, 6);
      functions.setRegion(0, dimension - 11, 6, 3);
    }
    return functions;
  }

  /**
   * The data value from first to last whose BCH code word (data bits, then the remainder of their division by
   * the generator, XOR mask) lies nearest to one of the read words, at most MAX_WRONG_BITS bits away.
   */
  private static int closest(int[] read, int first, int last, int generator, int checkBits, int mask) throws FormatException {
    int best = -1;
    int bestDistance = MAX_WRONG_BITS + 1;
    for (int data = first; data <= last; data++) {
      int shifted = data << checkBits;
      int code = (shifted | remainder(shifted, generator)) ^ mask;
      for (int word : read) {
        int distance = Integer.bitCount(code ^ word);
        if (distance < bestDistance) {
          best = data;
          bestDistance = distance;
        }
      }
    }
    if (best < 0) {
      throw FormatException.getInstance();
    }
    return best;
  }

  /** The remainder of the division of value by generator, both polynomials over GF(2). */
  private static int remainder(int value, int generator) {
    int degree = 31 - Integer.numberOfLeadingZeros(generator);
    int shift;
    while (value != 0 && (shift = 31 - Integer.numberOfLeadingZeros(value) - degree) >= 0) {
      value ^= generator << shift;
    }
    return value;
  }
}
