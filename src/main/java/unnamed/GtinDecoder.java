/*
 * Writes the "(01)" digit string decoded from the BitRow. appendGtinPrefix adds the prefix and a
 * leading 9. appendGtinDigits then turns four 10-bit fields, from position onward, into twelve
 * digits and appends a check digit over the thirteen digits that start at start.
 */
package unnamed;

abstract class GtinDecoder extends ProtocolDecoder {

	GtinDecoder(BitRow bits) {
		super(bits);
	}

	/**
	 * Writes "(01)9", twelve digits and a check digit. The start index points at the '9', so the
	 * checksum covers 13 digits from there.
	 */
	protected final void appendGtinPrefix(StringBuffer buffer, int position) {
		buffer.append("(01)");
		int start = buffer.length();
		buffer.append('9');
		appendGtinDigits(buffer, position, start);
	}

	/**
	 * The caller must already have put one digit at start, because the checksum always reads
	 * thirteen characters from there.
	 */
	protected final void appendGtinDigits(StringBuffer buffer, int position, int start) {
		int i;
		for (i = 0; i < 4; i++) {
			// Each of the four values is zero-padded to three digits, e.g. 7 becomes "007".
			int value = this.bits.getNumeric(i * 10 + position, 10);
			if (value / 100 == 0) {
				buffer.append('0');
			}

			if (value / 10 == 0) {
				buffer.append('0');
			}

			buffer.append(value);
		}

		i = 0;

		// check digit: every other digit is weighted by 3
		for (int l = 0; l < 13; l++) {

			int digit = buffer.charAt(l + start) - '0';
			if ((l & 1) == 0) {
				digit *= 3;
			}

			i += digit;
		}

		// E.g. a weighted sum of 87 gives 3; a sum of 90 gives 10, which is appended as 0.
		i = 10 - i % 10;
		buffer.append(i == 10 ? 0 : i);
	}
}
