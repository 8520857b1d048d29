/*
 * Static helpers that bridge Object-typed buffer calls to a TypedCodec's typed methods.
 */
package app.codec;

import androidx.annotation.Nullable;

import androidx.media3.decoder.DecoderInputBuffer;


/**
 * Static helpers that dequeue and queue buffers on a {@link TypedCodec}.
 */
public final class CodecUtil {

    @Nullable
    public static Object dequeueOutputBuffer(
            TypedCodec decoder
    ) throws androidx.media3.decoder.DecoderException {
        // The result may be null, since dequeueBitmapFrame is @Nullable.
        return decoder.dequeueBitmapFrame();
    }

    public static void queueInputBuffer(
            TypedCodec decoder,
            Object buffer
    ) throws androidx.media3.decoder.DecoderException {
        // The cast throws ClassCastException unless buffer is a DecoderInputBuffer.
        decoder.queueInputBuffer((DecoderInputBuffer) buffer);
    }
}
