package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's FormatException): a barcode was found
 * but its contents break the symbology's rules. One shared instance without a stack trace.
 */
public final class FormatException extends Exception {

  private static final FormatException INSTANCE = new FormatException();

  private FormatException() {
    super("Barcode format not valid", null, false, false);
  }

  public static FormatException getInstance() {
    return INSTANCE;
  }
}
