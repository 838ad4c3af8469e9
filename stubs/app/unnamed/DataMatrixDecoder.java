package unnamed;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.datamatrix.decoder.Decoder;

/**
 * Part of the ZXing barcode library bundled under a renamed class: decodes the modules of a Data Matrix code,
 * correcting errors. The work is ZXing's datamatrix.decoder.Decoder.
 */
public final class DataMatrixDecoder {

  private final Decoder decoder = new Decoder();

  public DecoderOutput decode(BitMatrix bits) throws FormatException, ErrorCorrectionException {
    try {
      DecoderResult result = decoder.decode(bits.bits);
      return new DecoderOutput(result.getRawBytes(), result.getText(), result.getByteSegments(), result.getECLevel());
    } catch (com.google.zxing.FormatException e) {
      throw FormatException.getInstance();
    } catch (com.google.zxing.ChecksumException e) {
      throw ErrorCorrectionException.getInstance();
    }
  }
}
