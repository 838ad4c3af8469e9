package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's DecodeHintType): keys of the hints
 * table handed to a Reader.
 */
public enum DecodeHintType {
  /** The image holds nothing but an upright, unrotated code (any value). */
  PURE_BARCODE,
  /** A ResultCallback to tell of the points found while locating a code. */
  NEED_RESULT_POINT_CALLBACK
}
