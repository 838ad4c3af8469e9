/*
 * Decodes the twelve encoded digits of an EAN-13 symbol after EanUpcReader has found its start
 * guard. It reads six left digits whose L/G parity gives the implied first digit, then the middle
 * guard, then six right digits. It returns the row offset just past the last digit read.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

public final class Ean13Reader extends EanUpcReader {

	/**
	 * Parity pattern for each leading digit 0–9, with bit 5 standing for the first of the six
	 * digits.
	 */
	static final int[] parityPatterns = new int[]{0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
	/**
	 * Shared across calls, so one instance must not decode on two threads at once.
	 */
	private final int[] counters = new int[4];

	@Override
	protected final int decodeMiddle(BitRow row, int[] startRange, StringBuffer result) throws DecodeFailure {
		// decodeDigit leaves the widths of the digit's four runs in this array, and they are
		// summed to step past the digit.
		int[] counters = this.counters;
		counters[0] = 0;
		counters[1] = 0;
		counters[2] = 0;
		counters[3] = 0;
		int end = row.size;
		// Decoding starts where the start guard ends.
		int rowOffset = startRange[1];
		int parityPattern = 0;

		for (int x = 0; x < 6 && rowOffset < end; x++) {
			int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
			// bestMatch % 10 maps G-pattern matches 10 to 19 onto the digits 0 to 9.
			result.append((char) ('0' + bestMatch % 10));

			for (int i = 0; i < counters.length; i++) {
				rowOffset += counters[i];
			}

			// A match of 10 or more is a G-pattern digit. E.g. G on the third, fifth and sixth
			// digits gives 001011 = 11, the pattern for leading digit 1.
			if (bestMatch >= 10) {
				parityPattern |= 1 << 5 - x;
			}
		}

		// the parity pattern of the first six digits encodes the leading digit
		for (int digit = 0; digit < 10; digit++) {
			// Only an exact match of all six parity bits is accepted.
			if (parityPattern == parityPatterns[digit]) {
				result.insert(0, (char) ('0' + digit));
				// The middle guard must be skipped before the second six digits can be read.
				int offset = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN)[1];

				// Right-half digits are matched against L patterns only.
				for (int x = 0; x < 6 && offset < end; x++) {
					result.append((char) ('0' + decodeDigit(row, counters, offset, L_PATTERNS)));

					for (int i = 0; i < counters.length; i++) {
						offset += counters[i];
					}
				}

				return offset;
			}
		}

		// No parity pattern matched, so no leading digit can be inferred.
		throw DecodeFailure.getInstance();
	}

	@Override
	final BarcodeFormat getBarcodeFormat() {
		return BarcodeFormat.EAN_13;
	}
}
