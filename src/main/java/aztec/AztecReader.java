/*
 * Decodes an Aztec barcode from a binary image by detecting and then decoding, first with
 * detect(false) and, if that pass fails, again with detect(true). When both passes fail, the
 * exception from the first pass is thrown rather than the retry's. On success the result carries
 * the text, raw bytes, detected points and metadata: byte segments, error-correction level, total
 * corrected errors and a symbology identifier.
 */
package aztec;

import java.util.List;
import java.util.Map;

import imaging.BinaryBitmap;

import barcode.BarcodeFormat;
import barcode.BarcodeReader;
import barcode.DecodeHint;
import barcode.DecodeResult;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.ResultMetadataKey;

import common.DecoderResult;

import decoder.AztecDecoder;

import detector.AztecDetector;

public final class AztecReader implements BarcodeReader {
    @Override // barcode.BarcodeReader
    public final DecodeResult decode(BinaryBitmap image, Map map) {
        try {
            NotFoundException notFound;
            FormatException formatError;
            DecoderResult decoderResult;
            AztecDetectorResult detectorResult = null;
            // One detector built on the image's black matrix serves both passes.
            AztecDetector detector = new AztecDetector(image.getBlackMatrix());
            try {
                detectorResult = detector.detect(false);
                decoderResult = new AztecDecoder().decode(detectorResult);
                notFound = null;
                formatError = null;
            } catch (NotFoundException e) {
                notFound = e;
                formatError = null;
                decoderResult = null;
            } catch (FormatException e2) {
                formatError = e2;
                notFound = null;
                decoderResult = null;
            }
            // decoderResult is null only when the first pass threw, and exactly one of notFound or
            // formatError is then set.
            if (decoderResult == null) {
                try {
                    detectorResult = detector.detect(true);
                    decoderResult = new AztecDecoder().decode(detectorResult);
                } catch (NotFoundException | FormatException retryError) {
                    // The first pass's failure takes priority, so a second-pass error is thrown
                    // only when no earlier exception was recorded.
                    if (notFound != null) {
                        throw notFound;
                    }
                    if (formatError != null) {
                        throw formatError;
                    }
                    throw retryError;
                }
            }
            // A point-callback hint is rejected with a ClassCastException before any result is
            // built.
            if (map != null && map.get(DecodeHint.NEED_RESULT_POINT_CALLBACK) != null) {
                throw new ClassCastException();
            }
            byte[] rawBytes = decoderResult.rawBytes;
            System.currentTimeMillis();
            DecodeResult result = new DecodeResult(decoderResult.text, rawBytes, detectorResult.points, BarcodeFormat.AZTEC, 0);
            List list = decoderResult.byteSegments;
            // Byte segments and the error-correction level are attached only when the decoder
            // supplied them.
            if (list != null) {
                result.putMetadata(ResultMetadataKey.BYTE_SEGMENTS, list);
            }
            String str = decoderResult.ecLevel;
            if (str != null) {
                result.putMetadata(ResultMetadataKey.ERROR_CORRECTION_LEVEL, str);
            }
            int intValue = decoderResult.errorsCorrected.intValue();
            int errorOffset = detectorResult.errorOffset;
            // The reported count adds the detector's offset to the decoder's count; for example, 3
            // corrected plus an offset of 2 is reported as 5.
            result.putMetadata(ResultMetadataKey.ERRORS_CORRECTED, Integer.valueOf(intValue + errorOffset));
            // For example, a modifier of 0 produces the identifier "]z0".
            result.putMetadata(ResultMetadataKey.SYMBOLOGY_IDENTIFIER, "]z" + decoderResult.symbologyModifier);
            return result;
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword here only satisfies the compiler's
            // flow analysis.
            throw rethrow(thrown);
        }
    }

    @Override // barcode.BarcodeReader
    public final void reset() {
    }

    // Rethrows checked decoding exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
