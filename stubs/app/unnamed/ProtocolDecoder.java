package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's rss.expanded.decoders
 * AbstractExpandedDecoder, package-private there): base of the decoders of an RSS Expanded symbol's data bits
 * into GS1 element strings.
 */
abstract class ProtocolDecoder {

  /** The symbol's data bits. */
  final BitRow input;
  /** Reads numbers and general-purpose fields from those bits. */
  final GeneralFieldDecoder bits;

  ProtocolDecoder(BitRow input) {
    this.input = input;
    this.bits = new GeneralFieldDecoder(input);
  }

  public abstract String decode() throws DecodeFailure;
}
