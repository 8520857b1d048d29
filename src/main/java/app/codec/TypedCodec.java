package app.codec;

import androidx.annotation.Nullable;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.decoder.Decoder;


/**
 * A {@link Decoder} whose output buffers are {@link BitmapFrame}s.
 */
public interface TypedCodec extends Decoder {
    // Holds the shared NoOpBuffer instance
    interface Holder {
        FrameRenderer.NoOpBuffer NO_OP_BUFFER = new FrameRenderer.NoOpBuffer();
    }

    void queueInputBuffer(DecoderInputBuffer buffer) throws DecoderException;

    @Override
    @Nullable Object dequeueOutputBuffer() throws androidx.media3.decoder.DecoderException;

    /**
     * Typed form of {@link #dequeueOutputBuffer()}.
     */
    @Nullable BitmapFrame dequeueBitmapFrame() throws DecoderException;

    @Override
    void queueInputBuffer(Object buffer) throws androidx.media3.decoder.DecoderException;
}
