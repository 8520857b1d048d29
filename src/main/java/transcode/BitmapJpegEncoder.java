package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

import app.option.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays using {@link
 * Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)} with {@link
 * Bitmap.CompressFormat#JPEG} and a quality of 100.
 */
public final class BitmapJpegEncoder implements ResourceTranscoder<Bitmap, byte[]> {
  /**
   * The output format and quality are fixed on every instance, so any JPEG re-encode at 100 loses
   * some detail; the options argument is not read.
   */
  public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  public final int quality = 100;

  @Override
  public @Nullable Resource<byte[]> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // The bitmap is read before recycle() below, because once recycled the resource must no longer
    // be used.
    Bitmap bitmap = toTranscode.get();
    bitmap.compress(format, quality, os);
    // The input resource is consumed here, so callers must not touch it after transcode returns.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
