package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's rss FinderPattern): one finder pattern
 * of an RSS symbol, held by AlignmentInfo. The bundled code reads none of its members.
 */
final class PatternInfo {
}
