package app.codec;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.decoding.OutputBuffer;

/**
 * An output buffer holding a decoded bitmap.
 */
public abstract class BitmapFrame extends OutputBuffer {
    @Nullable public Bitmap bitmap;

    @Override
    public final void clear() {
        bitmap = null;
        super.clear();
    }
}
