package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's ChecksumException): a barcode was read
 * but has more errors than its error correction can mend. One shared instance without a stack trace.
 */
public final class ErrorCorrectionException extends Exception {

  private static final ErrorCorrectionException INSTANCE = new ErrorCorrectionException();

  private ErrorCorrectionException() {
    super("Barcode checksum failed", null, false, false);
  }

  public static ErrorCorrectionException getInstance() {
    return INSTANCE;
  }
}
