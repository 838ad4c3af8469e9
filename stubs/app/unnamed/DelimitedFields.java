package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result
 * AbstractDoCoMoResultParser): base of the parsers of NTT DoCoMo's "FIELD:value;" formats.
 */
abstract class DelimitedFields extends ResultParser {
}
