package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.ResultParser): base of
 * the parsers that find the meaning of a scanned text.
 */
abstract class ResultParser {
}
