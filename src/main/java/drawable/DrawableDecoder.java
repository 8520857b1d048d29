/*
 * Wraps an already-decoded Drawable in a SizedDrawable resource, ignoring the requested width,
 * height and options.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import app.option.Options;
import app.option.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableDecoder implements ResourceDecoder {

    @Nullable
    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        final Drawable drawable = (Drawable) source;
      // A null source gives a null resource instead of throwing.
      return drawable != null ? new SizedDrawable(drawable) : null;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        final Drawable drawable = (Drawable) source;
        // The cast makes this true for any Drawable or null and throws ClassCastException for
        // other objects.
        return true;
    }
}
