package app.player.listeners;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;

/**
 * The media item is marked nullable, so implementations must handle null.
 */
public interface MediaItemListener {
    void onMediaItemChanged(@Nullable MediaItem mediaItem);
}
