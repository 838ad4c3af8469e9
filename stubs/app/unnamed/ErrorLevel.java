package unnamed;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Part of the ZXing barcode library bundled under a renamed class: a QR code's error-correction level, as
 * ZXing's qrcode.decoder.ErrorCorrectionLevel.
 */
public enum ErrorLevel {
  L, M, Q, H;

  /** The level of the two bits in the format information. */
  static ErrorLevel forBits(int bits) {
    return valueOf(ErrorCorrectionLevel.forBits(bits).name());
  }

  ErrorCorrectionLevel toLevel() {
    return ErrorCorrectionLevel.valueOf(name());
  }
}
