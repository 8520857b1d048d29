/*
 * Contract the player bridges share for the provider id, the media item and subtitle selection.
 */
package player.bridge;

import app.playback.NewsData;

public interface PlayerStateSource {

    String getProviderId();

    NewsData getMediaItem();

    void setSubtitlesTrack(int trackIndex);
}
