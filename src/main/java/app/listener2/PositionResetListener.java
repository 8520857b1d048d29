package app.listener2;

import app.event.PlaylistItemEvent;

/**
 * The playlist-item listener (PlaylistEvent.PLAYLIST_ITEM, whose dispatcher calls onPlaylistItem)
 * under the name and method app/collections/HlsMetadataHandler implements it by.
 */
public interface PositionResetListener extends PlaylistItemListener {
    void onPositionReset(PlaylistItemEvent event);

    @Override
    default void onPlaylistItem(PlaylistItemEvent event) {
        onPositionReset(event);
    }
}
