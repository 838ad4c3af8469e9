/*
 * Decodes only a row of exactly 60 bits; any other size throws DecodeFailure, and a valid row
 * yields the inherited prefix with argument 5 followed by the padded value with arguments 45 and
 * 15.
 */
package unnamed;

abstract class AbstractNumericDecoder extends WeightDecoder {

	AbstractNumericDecoder(BitRow bits) {
		super(bits);
	}

	@Override
	public final String decode() throws DecodeFailure {
		if (this.input.size != 60) {
			throw DecodeFailure.getInstance();
		} else {
			StringBuffer buffer = new StringBuffer();
			appendGtinPrefix(buffer, 5);
			appendPaddedValue(buffer, 45, 15);
			return buffer.toString();
		}
	}
}
