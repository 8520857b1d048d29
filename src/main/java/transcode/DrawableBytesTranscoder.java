package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.option.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Transcoder that can transcode from a {@link Drawable} into {@code byte[]} by obtaining the
 * {@link Bitmap} of a {@link android.graphics.drawable.BitmapDrawable} or by passing on a {@link
 * GifDrawable}, and then using the given {@link ResourceTranscoder}s. Returns {@code null} for
 * any other drawable.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  /**
   * Passed to BitmapResource.obtain when wrapping the bitmap pulled out of a BitmapDrawable.
   */
  public final BitmapPool bitmapPool;
  public final BitmapJpegEncoder bitmapTranscoder;
  public final GifBytesTranscoder gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull BitmapJpegEncoder bitmapTranscoder,
      @NonNull GifBytesTranscoder gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Override
  @SuppressWarnings("unchecked")
  public @Nullable Resource<byte[]> transcode(
      @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    // Only BitmapDrawable and GifDrawable can be encoded; any other Drawable gives a null result.
    if (drawable instanceof BitmapDrawable) {
      // The new wrapper, not the Drawable resource, is what the JPEG encoder recycles.
      Resource<Bitmap> bitmapResource =
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      // Java forbids casting Resource<Drawable> straight to Resource<GifDrawable>, so the cast
      // goes through the raw type; the instanceof check above ensures the content type.
      return gifTranscoder.transcode((Resource<GifDrawable>) (Resource) toTranscode, options);
    } else {
      return null;
    }
  }
}
