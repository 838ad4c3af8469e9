package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's NotFoundException): no barcode was
 * found in the image. One shared instance without a stack trace, as a decode loop throws it for most frames.
 */
public final class DecodeFailure extends Exception {

  private static final DecodeFailure INSTANCE = new DecodeFailure();

  private DecodeFailure() {
    super("No barcode found", null, false, false);
  }

  public static DecodeFailure getInstance() {
    return INSTANCE;
  }
}
