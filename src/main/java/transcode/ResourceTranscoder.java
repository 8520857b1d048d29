package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Converts resources of a given type to transcoded resources of another type.
 *
 * @param <Z> The type of the input resource.
 * @param <R> The type of the output resource.
 */
public interface ResourceTranscoder<Z, R> {

  /**
   * Transcodes the resource to a new type or returns {@code null} if the resource cannot be
   * transcoded.
   *
   * @param toTranscode The resource to be converted.
   * @param options Options.
   */
  @Nullable Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
