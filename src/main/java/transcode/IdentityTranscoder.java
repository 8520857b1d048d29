/*
 * Returns its input resource unchanged, for cases where the source type already matches the wanted
 * type.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Options;

import com.bumptech.glide.load.engine.Resource;

/** An {@link ResourceTranscoder} that returns the given resource unchanged. */
public final class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One shared instance serves every type parameter, because the class holds no state and callers
   * cast it to the types they need.
   */
  public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<>();

  @Override
  public @Nullable Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
    return toTranscode;
  }
}
