package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.ParsedResultType): the
 * kinds of DataElement.
 */
public enum RecordType {
  /** An e-mail address with its subject and body. */
  COMPOSITE,
  /** A product code and its normalized form. */
  PAIR,
  /**
   * ZXing's ParsedResultType also has TEXT, TEL and SMS.
   */
  URI, ISBN, GEO, CALENDAR, WIFI
}
