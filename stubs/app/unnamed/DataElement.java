package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.ParsedResult): the
 * meaning of a scanned code (a web address, a product, a place ...) of one RecordType, and its text for display.
 */
public abstract class DataElement {

  final RecordType type;

  protected DataElement(RecordType type) {
    this.type = type;
  }

  public abstract String getDisplayResult();

  /** Appends a non-empty value to the display text, on a line of its own. */
  static void appendField(String value, StringBuffer result) {
    if (value != null && value.length() > 0) {
      if (result.length() > 0) {
        result.append('\n');
      }
      result.append(value);
    }
  }
}
