/*
 * Converts a Bitmap resource into a BitmapDrawable resource by wrapping it in Glide's
 * LazyBitmapDrawableResource, using the Resources given at construction. A null input returns
 * null.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into {@link
 * android.graphics.drawable.BitmapDrawable}s.
 */
public final class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

  /**
   * Passed to every wrapped drawable, so each one is built against this same Resources instance.
   */
  public final Resources resources;

  /** Constructs a transcoder using the given Resources. */
  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    this.resources = resources;
  }

  @Override
  public @Nullable Resource<BitmapDrawable> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    // The parameter is annotated NonNull, but a null input still returns null rather than
    // throwing.
    if (toTranscode == null) {
      return null;
    }

    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
