package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's oned.UPCEANReader, whose members are
 * package-private there): the frame of the EAN and UPC readers. It scans image rows from the middle outwards for
 * a start guard with its quiet zone, lets the subclass read the digits, checks the end guard, its quiet zone and
 * the check digit. Own code, after the EAN/UPC symbology.
 */
public abstract class EanUpcReader implements Reader {

  /** Bar, space, bar. */
  static final int[] START_END_PATTERN = {1, 1, 1};
  /** Space, bar, space, bar, space. */
  static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};
  /** Module widths of each digit's space, bar, space, bar in the left half with odd parity. */
  static final int[][] L_PATTERNS = {
      {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
      {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
  /** The L patterns, then the G patterns (even parity: an L pattern read backwards) as digits 10 to 19. */
  static final int[][] L_AND_G_PATTERNS = new int[20][];

  /** Largest mean difference between the widths read and a pattern's, as a share of the width read. */
  private static final float MAX_AVERAGE_VARIANCE = 0.48f;
  /** Largest difference of one width, in modules. */
  private static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;
  /** Rows tried, from the middle of the image outwards. */
  private static final int ROWS = 15;

  static {
    for (int digit = 0; digit < 10; digit++) {
      int[] l = L_PATTERNS[digit];
      L_AND_G_PATTERNS[digit] = l;
      L_AND_G_PATTERNS[digit + 10] = new int[] {l[3], l[2], l[1], l[0]};
    }
  }

  /**
   * Reads the digits between the start guard (startRange: its first and past-last pixel) and the end guard into
   * result, and returns the position after the last digit.
   */
  protected abstract int decodeMiddle(BitRow row, int[] startRange, StringBuffer result) throws DecodeFailure;

  abstract BarcodeFormat getBarcodeFormat();

  @Override
  public Result decode(BinarizerWrapper image, Hashtable hints) throws FormatException, DecodeFailure {
    int height = image.getHeight();
    // Rows are spaced height / 16 apart here, where ZXing's one-dimensional readers use height /
    // 32, or every row with the TRY_HARDER hint. The hints are ignored. No row is also tried
    // reversed, as ZXing does for each row.
    int step = Math.max(1, height / (ROWS + 1));
    boolean badChecksum = false;
    for (int i = 0; i < ROWS; i++) {
      int offset = (i + 1) / 2 * step;
      int y = height / 2 + (i % 2 == 0 ? offset : -offset);
      if (y < 0 || y >= height) {
        break;
      }
      try {
        return decodeRow(y, image.getRow(y));
      } catch (DecodeFailure e) {
        // try the next row
      } catch (FormatException e) {
        badChecksum = true;
      }
    }
    // ZXing's reader ends with NotFoundException whatever the rows failed with. Here a bad check
    // digit on any row turns the final failure into FormatException.
    if (badChecksum) {
      throw FormatException.getInstance();
    }
    throw DecodeFailure.getInstance();
  }

  @Override
  public void reset() {
  }

  private Result decodeRow(int y, BitRow row) throws DecodeFailure, FormatException {
    int[] startRange = findStartGuard(row);
    StringBuffer text = new StringBuffer(20);
    int end = decodeMiddle(row, startRange, text);
    int[] endRange = findGuardPattern(row, end, false, START_END_PATTERN);
    int quietEnd = endRange[1] + (endRange[1] - endRange[0]);
    if (quietEnd > row.size || !row.bits.isRange(endRange[1], quietEnd, false)) {
      throw DecodeFailure.getInstance();
    }
    // A wrong check digit gives FormatException here, where ZXing's UPCEANReader throws
    // ChecksumException.
    if (!checkDigitMatches(text)) {
      throw FormatException.getInstance();
    }
    ResultPoint[] points = {new ResultPoint((startRange[0] + startRange[1]) / 2f, y), new ResultPoint((endRange[0] + endRange[1]) / 2f, y)};
    return new Result(text.toString(), null, points, getBarcodeFormat());
  }

  /** The first bar-space-bar in the row with a light quiet zone before it at least as wide as itself. */
  private static int[] findStartGuard(BitRow row) throws DecodeFailure {
    int offset = 0;
    while (true) {
      int[] range = findGuardPattern(row, offset, false, START_END_PATTERN);
      int quietStart = range[0] - (range[1] - range[0]);
      if (quietStart >= 0 && row.bits.isRange(quietStart, range[0], false)) {
        return range;
      }
      offset = range[1];
    }
  }

  /**
   * The first and past-last pixel of the first run of bars and spaces from offset that matches pattern, the first
   * run being a space when whiteFirst, else a bar.
   */
  static int[] findGuardPattern(BitRow row, int offset, boolean whiteFirst, int[] pattern) throws DecodeFailure {
    int[] counters = new int[pattern.length];
    int start = whiteFirst ? row.bits.getNextUnset(offset) : row.bits.getNextSet(offset);
    while (start < row.size) {
      int end = recordPattern(row, start, counters);
      if (variance(counters, pattern) < MAX_AVERAGE_VARIANCE) {
        return new int[] {start, end};
      }
      // the next run of the same colour
      start += counters[0] + counters[1];
    }
    throw DecodeFailure.getInstance();
  }

  /**
   * The digit (index in patterns) whose bar and space widths best match the runs from offset; counters receives
   * the widths read.
   */
  static int decodeDigit(BitRow row, int[] counters, int offset, int[][] patterns) throws DecodeFailure {
    recordPattern(row, offset, counters);
    float bestVariance = MAX_AVERAGE_VARIANCE;
    int bestMatch = -1;
    for (int i = 0; i < patterns.length; i++) {
      float variance = variance(counters, patterns[i]);
      if (variance < bestVariance) {
        bestVariance = variance;
        bestMatch = i;
      }
    }
    if (bestMatch < 0) {
      throw DecodeFailure.getInstance();
    }
    return bestMatch;
  }

  /** Fills counters with the widths of the runs of alternating colour from start; returns the end of the last. */
  private static int recordPattern(BitRow row, int start, int[] counters) throws DecodeFailure {
    int x = start;
    for (int i = 0; i < counters.length; i++) {
      if (x >= row.size) {
        throw DecodeFailure.getInstance();
      }
      int next = row.bits.get(x) ? row.bits.getNextUnset(x) : row.bits.getNextSet(x);
      counters[i] = next - x;
      x = next;
    }
    return x;
  }

  /**
   * The mean difference between the widths read and the pattern's widths scaled to the same total, as a share of
   * the total; infinite when one width is off by more than MAX_INDIVIDUAL_VARIANCE modules.
   */
  private static float variance(int[] counters, int[] pattern) {
    int total = 0;
    int modules = 0;
    for (int i = 0; i < counters.length; i++) {
      total += counters[i];
      modules += pattern[i];
    }
    if (total < modules) {
      return Float.POSITIVE_INFINITY;
    }
    float moduleWidth = (float) total / modules;
    float sum = 0;
    for (int i = 0; i < counters.length; i++) {
      float difference = Math.abs(counters[i] - pattern[i] * moduleWidth);
      if (difference > MAX_INDIVIDUAL_VARIANCE * moduleWidth) {
        return Float.POSITIVE_INFINITY;
      }
      sum += difference;
    }
    return sum / total;
  }

  /** The last digit is the check digit: weights 3 and 1 alternate leftwards from the digit before it. */
  private static boolean checkDigitMatches(CharSequence digits) {
    int length = digits.length();
    if (length < 2) {
      return false;
    }
    int sum = 0;
    for (int i = length - 2, weight = 3; i >= 0; i--, weight = 4 - weight) {
      sum += (digits.charAt(i) - '0') * weight;
    }
    return (10 - sum % 10) % 10 == digits.charAt(length - 1) - '0';
  }
}
