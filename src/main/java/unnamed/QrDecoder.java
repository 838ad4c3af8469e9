/*
 * Turns a sampled QR symbol's module grid into decoded content. The parser reads the version, the
 * error-correction level and the raw codewords, and the codewords are split into Reed-Solomon
 * blocks. Each block is corrected on its own, and the corrected data bytes are joined in block
 * order. The joined bytes go to the bit-stream decoder together with the caller's hints.
 */
package unnamed;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

import java.util.Hashtable;

public final class QrDecoder {
    /**
     * One decoder over QR's 256-element Galois field, reused by every call; its decode corrects
     * the int array in place.
     */
    private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);

    /**
     * Error-corrects each deinterleaved block, then joins only the data codewords in block order
     * before decoding the bit stream. One block that cannot be corrected fails the whole decode.
     */
    public final DecoderOutput decode(BitMatrix bits, Hashtable hints) throws FormatException, ErrorCorrectionException {
        BitMatrixParser parser = new BitMatrixParser(bits);
        Version version = parser.getVersion();
        ErrorCorrectionLevel ecLevel = parser.getFormatInformation().getErrorCorrectionLevel();
        byte[] codewords = parser.getCodewords();
        // Deinterleaving undoes the symbol's round-robin layout, so each block holds its own data
        // codewords followed by its EC codewords.
        DataBlock[] cwd = DataBlock.deinterleave(codewords, version, ecLevel);

        // Total number of data bytes across all blocks
        int totalBytes = 0;
        for (int i = 0; i < cwd.length; ++i) {
            totalBytes += cwd[i].getNumDataCodewords();
        }

        // Sized exactly to the data codewords: two blocks of 19 data codewords give 38 bytes, and
        // resultOffset ends at 38.
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;

        for (int blockIndex = 0; blockIndex < cwd.length; ++blockIndex) {
            DataBlock block = cwd[blockIndex];
            byte[] dataBlock = block.getData();
            int numDataCodewords = block.getNumDataCodewords();
            int numCodewords = dataBlock.length;
            int[] codewordInts = new int[numCodewords];

            for (int i = 0; i < numCodewords; ++i) {
                // Masking maps signed bytes to 0..255 for the Reed-Solomon decoder, e.g. byte -1
                // becomes 255.
                codewordInts[i] = dataBlock[i] & 0xff;
            }

            // Example: a 26-byte block holding 19 data codewords has 7 EC codewords.
            int numECCodewords = dataBlock.length - numDataCodewords;

            try {
                // Corrects codewordInts in place using numECCodewords check symbols, and throws
                // when there are too many errors to correct.
                this.rsDecoder.decode(codewordInts, numECCodewords);
            } catch (ReedSolomonException e) {
                throw ErrorCorrectionException.getInstance();
            }

            // Only the data positions are copied back, because the EC codewords are not needed
            // once the block is corrected.
            for (int i = 0; i < numDataCodewords; ++i) {
                dataBlock[i] = (byte) codewordInts[i];
            }

            for (int i = 0; i < numDataCodewords; ++i) {
                resultBytes[resultOffset++] = dataBlock[i];
            }
        }

        // The hints pass through unchanged to the bit-stream decoder.
        return BitStreamDecoder.decode(resultBytes, version, ecLevel, hints);
    }
}
