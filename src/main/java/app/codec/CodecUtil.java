package app.codec;

import androidx.annotation.Nullable;

import app.decoding.BaseDecoderException;
import app.decoding.InputBuffer;

/**
 * Static helpers that dequeue and queue buffers on a {@link TypedCodec}.
 */
public final class CodecUtil {

    @Nullable
    public static Object dequeueOutputBuffer(
            TypedCodec decoder
    ) throws BaseDecoderException {
        return decoder.dequeueBitmapFrame();
    }

    public static void queueInputBuffer(
            TypedCodec decoder,
            Object buffer
    ) throws BaseDecoderException {
        decoder.queueInputBuffer((InputBuffer) buffer);
    }
}
