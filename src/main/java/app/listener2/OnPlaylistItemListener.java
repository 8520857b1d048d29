package app.listener2;

import app.event.PlaylistItemEvent;

/**
 * The playlist-item listener (PlaylistEvent.PLAYLIST_ITEM, whose dispatcher calls onPlaylistItem)
 * under the name and method its subscribers implement it by.
 */
public interface OnPlaylistItemListener extends PlaylistItemListener {
    void onPlaylistItemChanged(PlaylistItemEvent event);

    @Override
    default void onPlaylistItem(PlaylistItemEvent event) {
        onPlaylistItemChanged(event);
    }
}
