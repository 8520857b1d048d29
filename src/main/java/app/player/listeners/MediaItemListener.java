package app.player.listeners;

import androidx.annotation.Nullable;
import androidx.media3.common.i0_2;

/**
 * The media item is marked nullable, so implementations must handle null.
 */
public interface MediaItemListener {
    void onMediaItemChanged(@Nullable i0_2 mediaItem);
}
