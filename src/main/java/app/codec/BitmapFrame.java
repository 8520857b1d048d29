/*
 * Decoder output buffer carrying an optional decoded Bitmap.
 */
package app.codec;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import androidx.media3.decoder.DecoderOutputBuffer;

/**
 * An output buffer holding a decoded bitmap.
 */
public abstract class BitmapFrame extends DecoderOutputBuffer {
    @Nullable public Bitmap bitmap;

    @Override
    public final void clear() {
        // The bitmap reference is dropped before the base reset, so a reused buffer holds no stale
        // image.
        bitmap = null;
        super.clear();
    }
}
