package player.bridge;

import app.playback.MediaItem;

/**
 * Common view shared by the player state and the JS bridge.
 */
public interface PlayerStateSource {

    String getProviderId();

    MediaItem getMediaItem();

    void setSubtitlesTrack(int trackIndex);
}
