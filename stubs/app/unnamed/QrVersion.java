package unnamed;

import com.google.zxing.qrcode.decoder.Version;

/**
 * Part of the ZXing barcode library bundled under a renamed class: a QR code version (1 to 40), holding ZXing's
 * qrcode.decoder.Version with its size, alignment patterns and error-correction blocks.
 */
public final class QrVersion {

  final Version version;

  private QrVersion(Version version) {
    this.version = version;
  }

  static QrVersion forNumber(int number) throws FormatException {
    if (number < 1 || number > 40) {
      throw FormatException.getInstance();
    }
    return new QrVersion(Version.getVersionForNumber(number));
  }

  int getNumber() {
    return version.getVersionNumber();
  }

  @Override
  public String toString() {
    return version.toString();
  }
}
