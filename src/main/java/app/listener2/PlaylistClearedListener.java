package app.listener2;

import app.event.PlaylistItemEvent;

/**
 * The playlist-item listener (PlaylistEvent.PLAYLIST_ITEM, whose dispatcher calls onPlaylistItem)
 * under the name and method app/player/ui/AudioTrackPresenter and QualityLevelPresenter implements
 * it by.
 */
public interface PlaylistClearedListener extends PlaylistItemListener {
    void onPlaylistCleared(PlaylistItemEvent event);

    @Override
    default void onPlaylistItem(PlaylistItemEvent event) {
        onPlaylistCleared(event);
    }
}
