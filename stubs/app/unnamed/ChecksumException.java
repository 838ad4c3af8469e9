package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's ReedSolomonException): the
 * Reed-Solomon decoder cannot correct a block of codewords. One shared instance without a stack trace.
 */
public final class ChecksumException extends Exception {

  private static final ChecksumException INSTANCE = new ChecksumException();

  private ChecksumException() {
    super("Too many errors to correct", null, false, false);
  }

  static ChecksumException getInstance() {
    return INSTANCE;
  }
}
