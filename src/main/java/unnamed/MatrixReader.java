/*
 * Decodes a QR code from a binarized image. QrDetector finds the symbol in the image's matrix and
 * yields its points and a header. QrDecoder turns that header into text and raw bytes, and the two
 * results are combined into a ZXing Result. An optional point callback taken from the hints is
 * told of each detected point before decoding starts.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;

public final class MatrixReader implements Reader {
    @Override
    public final Result decode(BinarizerWrapper image, Hashtable hints) throws FormatException, ErrorCorrectionException, DecodeFailure {
        DetectorOutput detectorResult = new QrDetector(image.getMatrix()).detect();
        ResultPoint[] points = detectorResult.getPoints();
        // Points are reported only when hints exist, points are present and a callback was
        // supplied under the result point callback key.
        if (hints != null && detectorResult.getPoints() != null) {
            ResultCallback callback = (ResultCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (callback != null) {
                for (int i = 0; i < detectorResult.getPoints().length; ++i) {
                    callback.onResult(detectorResult.getPoints()[i]);
                }
            }
        }

        DecoderOutput decoderResult = (new QrDecoder()).decode(detectorResult.getHeader(), hints);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        if (decoderResult.getByteSegments() != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, decoderResult.getByteSegments());
        }

        if (decoderResult.getErrorCorrectionLevel() != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getErrorCorrectionLevel().toString());
        }

        return result;
    }

    /**
     * Keeps no state between calls, so there is nothing to clear.
     */
    @Override
    public final void reset() {
    }
}
