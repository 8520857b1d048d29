/*
 * Decoder that accepts every input and wraps it as a FileResource, ignoring the requested width,
 * height and options. A non-File input fails the cast with ClassCastException.
 */
package app.image.file;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import app.option.Options;
import app.option.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class FileStreamDecoder implements ResourceDecoder {
    @Override
    public final Resource decode(@NonNull Object obj, int i, int i2, @NonNull Options options) throws IOException {
        return new FileResource((File) obj);
    }

    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        return true;
    }
}
