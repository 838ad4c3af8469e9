/*
 * Builds the text for an AI 393x element from four parts in order: the prefix from
 * appendGtinPrefix, "(393" followed by the value from getNumeric(48, 2) and ")", a zero-padded
 * number, and the general-purpose remainder decoded from position 60.
 */
package unnamed;

/**
 * Decodes an AI 393x element into its bracketed human-readable form.
 */
final class Gs1Ai393Parser extends GtinDecoder {

  Gs1Ai393Parser(BitRow bitArray) {
    super(bitArray);
  }

  @Override
  public final String decode() throws DecodeFailure {
    if(this.input.size < 48) {
      throw DecodeFailure.getInstance();
    } else {
      StringBuffer buffer = new StringBuffer();
      this.appendGtinPrefix(buffer, 8);
      int value = this.bits.getNumeric(48, 2);
      buffer.append("(393");
      buffer.append(value);
      buffer.append(')');
      value = this.bits.getNumeric(50, 10);
      // Pads the value to at least three digits, so 7 becomes 007 and 45 becomes 045.
      if(value / 100 == 0) {
        buffer.append('0');
      }

      if(value / 10 == 0) {
        buffer.append('0');
      }

      buffer.append(value);
      String remaining = this.bits.decodeGeneral(60, null).decode();
      buffer.append(remaining);
      return buffer.toString();
    }
  }
}
