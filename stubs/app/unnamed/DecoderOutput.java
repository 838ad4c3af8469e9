package unnamed;

import java.util.List;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's common.DecoderResult): the text of a
 * decoded code, its data codewords, its byte-mode segments (or null) and its error-correction level (or null).
 */
public final class DecoderOutput {

  private final byte[] rawBytes;
  private final String text;
  private final List byteSegments;
  private final String errorCorrectionLevel;

  DecoderOutput(byte[] rawBytes, String text, List byteSegments, String errorCorrectionLevel) {
    this.rawBytes = rawBytes;
    this.text = text;
    this.byteSegments = byteSegments;
    this.errorCorrectionLevel = errorCorrectionLevel;
  }

  public String getText() {
    return text;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  public List getByteSegments() {
    return byteSegments;
  }

  public String getErrorCorrectionLevel() {
    return errorCorrectionLevel;
  }
}
