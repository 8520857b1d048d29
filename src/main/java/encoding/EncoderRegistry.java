/*
 * Self-typed registration contract: registerEncoder returns the implementing type T, so
 * registrations can be chained.
 */
package encoding;

import androidx.annotation.NonNull;

import encoders.Encoder;

/**
 * Stuff supporting registering an encoder.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    @NonNull
    <U> T registerEncoder(@NonNull final Class<U> encodingClass, @NonNull final Encoder<? super U> encoder);
}
