package playback;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.LoadControl;

/**
 * Supplies the LoadControl and the chunkless preparation flag.
 */
public interface LoadControlProvider {

  @NonNull LoadControl getLoadControl();

  boolean isChunkLessPreparationEnabled();
}
