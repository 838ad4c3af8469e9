/*
 * Reads bit fields of 1 to 32 bits from a byte array, most significant bit first, tracking a byte
 * index and a bit offset inside that byte.
 */
package unnamed;

public final class BitSourceReader {

	private final byte[] data;

	private int bitPos;
	private int bytePos;

	public BitSourceReader(byte[] data) {
		this.data = data;
	}

	/**
	 * Example: with bitPos 6, reading 4 bits takes the low 2 bits of the current byte, advances
	 * bytePos, then appends the top 2 bits of the next byte, leaving bitPos 2.
	 */
	public final int readBits(int numBits) {
		// Reading past the array end throws ArrayIndexOutOfBoundsException, so callers compare
		// against available first.
		if (numBits > 0 && numBits <= 32) {
			int result;
			// finish the partially read current byte first
			if (this.bitPos > 0) {
				int bitsLeft = 8 - this.bitPos;
				int toRead = numBits < bitsLeft ? numBits : bitsLeft;
				int bitsToNotRead = bitsLeft - toRead;
				result = (255 >> 8 - toRead << bitsToNotRead & this.data[this.bytePos]) >> bitsToNotRead;
				numBits -= toRead;
				this.bitPos = toRead + this.bitPos;
				if (this.bitPos == 8) {
					this.bitPos = 0;
					++this.bytePos;
				}
			} else {
				result = 0;
			}

			if (numBits > 0) {
				while (numBits >= 8) {
					result = result << 8 | this.data[this.bytePos] & 255;
					++this.bytePos;
					numBits -= 8;
				}

				if (numBits > 0) {
					int bitsToNotRead = 8 - numBits;
					result = result << numBits | (255 >> bitsToNotRead << bitsToNotRead & this.data[this.bytePos]) >> bitsToNotRead;
					this.bitPos = numBits + this.bitPos;
				}
			}

			return result;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Unread bytes times 8, minus the bits already consumed from the current byte.
	 */
	public final int available() {
		return (this.data.length - this.bytePos) * 8 - this.bitPos;
	}
}
