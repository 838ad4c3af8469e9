package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's ResultMetadataType): keys of the
 * extra values that a ScanResult carries.
 */
public enum ResultMetadataType {
  /** The byte-mode segments of the code, a List of byte[]. */
  BYTE_SEGMENTS,
  /** The error-correction level, as text. */
  ERROR_CORRECTION_LEVEL
}
