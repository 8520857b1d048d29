package app.codec;

import androidx.annotation.Nullable;

import app.decoding.BaseDecoderException;
import app.decoding.Decoder;
import app.decoding.InputBuffer;

/**
 * A {@link Decoder} whose output buffers are {@link BitmapFrame}s.
 */
public interface TypedCodec extends Decoder {
    // Holds the shared NoOpBuffer instance
    interface Holder {
        FrameRenderer.NoOpBuffer NO_OP_BUFFER = new FrameRenderer.NoOpBuffer();
    }

    void queueInputBuffer(InputBuffer buffer) throws DecoderException;

    @Override
    @Nullable Object dequeueOutputBuffer() throws BaseDecoderException;

    /**
     * Typed form of {@link #dequeueOutputBuffer()}.
     */
    @Nullable BitmapFrame dequeueBitmapFrame() throws DecoderException;

    @Override
    void queueInputBuffer(Object buffer) throws BaseDecoderException;
}
