package unnamed;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Part of the ZXing barcode library bundled under a renamed class: corrects errors in a block of codewords in
 * place. The work is ZXing's reedsolomon.ReedSolomonDecoder over the same field.
 */
public final class ReedSolomonDecoder {

  private final com.google.zxing.common.reedsolomon.ReedSolomonDecoder decoder;

  public ReedSolomonDecoder(GaloisField field) {
    decoder = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(new GenericGF(field.primitive, field.size, 0));
  }

  /** received: data then error-correction codewords; numEc: how many of them are error correction. */
  public void decode(int[] received, int numEc) throws ChecksumException {
    try {
      decoder.decode(received, numEc);
    } catch (ReedSolomonException e) {
      throw ChecksumException.getInstance();
    }
  }
}
