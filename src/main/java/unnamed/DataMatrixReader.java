/*
 * Implements Reader for Data Matrix codes. decode either samples a clean code straight off the
 * pixel grid or locates it with DataMatrixDetector, then hands the module grid to one shared
 * DataMatrixDecoder. The decoded text, raw bytes and points form a Result tagged DATA_MATRIX, with
 * metadata added when present. Sharing the decoder field means one instance decodes through the
 * same decoder on every call.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 *
 */
public final class DataMatrixReader implements Reader {

    /** Empty result points.  */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /** Decoder. */
    private final DataMatrixDecoder decoder = new DataMatrixDecoder();

    /**
     * hints may be null, which like a missing PURE_BARCODE key selects the detector path.
     */
    @Override
    public Result decode(final BinarizerWrapper image, final Hashtable hints)
            throws FormatException, ErrorCorrectionException, DecodeFailure {

        DecoderOutput decoderResult;
        ResultPoint[] points;
        // With PURE_BARCODE, the image is assumed to hold only an upright, unskewed code, so the
        // grid is sampled directly without detection.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getMatrix();
            int[] leftTopOnBit = bits.getTopLeft();
            int[] rightBottomOnBit = bits.getBottomRight();
            // Without both corners there is nothing to measure or sample.
            if (leftTopOnBit == null || rightBottomOnBit == null) {
                throw DecodeFailure.getInstance();
            }

            int width = bits.width;
            int sx = leftTopOnBit[0];
            int sy = leftTopOnBit[1];
            // Walks right from the top-left dark pixel to the end of its dark run.
            while (sx < width && bits.get(sx, sy)) {
                sx++;
            }
            // A run that reaches the image edge has no end, so the cell size cannot be measured.
            if (sx == width) {
                throw DecodeFailure.getInstance();
            }

            // The run length in pixels is used as the size of one grid cell.
            int cellSize = sx - leftTopOnBit[0];
            // Zero only when the corner pixel itself reads light, since the walk then never
            // advances.
            if (cellSize == 0) {
                throw DecodeFailure.getInstance();
            }
            int top = leftTopOnBit[1];
            int bottom = rightBottomOnBit[1];
            int left = leftTopOnBit[0];
            int right = rightBottomOnBit[0];

            // Integer division truncates. For example, bounds 0..209 with cellSize 10 give 210 / 10
            // = 21 cells.
            int matrixWidth = (right - left + 1) / cellSize;
            int matrixHeight = (bottom - top + 1) / cellSize;
            // Bounds narrower than one cell give zero modules, for example a width of 7 with
            // cellSize 10.
            if (matrixWidth == 0 || matrixHeight == 0) {
                throw DecodeFailure.getInstance();
            }

            // Each cell is sampled at its centre. A cellSize of 10 gives nudge 5, so columns 5, 15,
            // 25 and so on are read.
            int nudge = cellSize >> 1;
            int topz = top + nudge;
            int leftz = left + nudge;

            // One bit per module with the origin at top-left, set where the centre pixel is dark.
            BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                // iOffset is the pixel row of module row y; top 0, nudge 5, cellSize 10 and y 2
                // give row 25.
                int iOffset = topz + y * cellSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(leftz + x * cellSize, iOffset)) {
                        matrix.set(x, y);
                    }
                }
            }
            // FormatException and ErrorCorrectionException from the decoder pass straight to the
            // caller.
            decoderResult = decoder.decode(matrix);
            // The pure path reports no result points.
            points = NO_POINTS;
        } else {
            // More complex deal.
            DetectorOutput detectorResult = new DataMatrixDetector(image.getMatrix()).detect();
            decoderResult = decoder.decode(detectorResult.getHeader());
            points = detectorResult.getPoints();
        }
        // Text and raw bytes come from the decoder on both paths; only the points differ.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points,
                                           BarcodeFormat.DATA_MATRIX);
        // Metadata is added only when the decoder supplied it.
        if (decoderResult.getByteSegments() != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, decoderResult.getByteSegments());
        }
        if (decoderResult.getErrorCorrectionLevel() != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getErrorCorrectionLevel().toString());
        }
        return result;
    }


    /**
     *  An empty implementation that does not reset the internal state between decode() calls.
     */
    @Override
    public void reset() {
    }
}
