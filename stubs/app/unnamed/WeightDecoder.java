package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's rss.expanded.decoders
 * AI01weightDecoder, package-private there): base of the RSS Expanded decoders of a GTIN followed by a
 * compressed number such as a weight.
 */
abstract class WeightDecoder extends GtinDecoder {

  WeightDecoder(BitRow input) {
    super(input);
  }

  /** Appends the size-bit number at position as six digits, zeros in front. */
  protected final void appendPaddedValue(StringBuffer buffer, int position, int size) {
    // Unlike ZXing, no weight code or checkWeight adjustment is applied.
    String value = String.valueOf(bits.getNumeric(position, size));
    for (int i = value.length(); i < 6; i++) {
      buffer.append('0');
    }
    buffer.append(value);
  }
}
