package app.listener;

import app.event.PlaylistItemEvent;
import app.listener2.PlaylistItemListener;

/**
 * The playlist-item listener (PlaylistEvent.PLAYLIST_ITEM, whose dispatcher calls onPlaylistItem)
 * under the name and method app/player/ui/CaptionsPresenter implements it by.
 */
public interface PlaylistItemListener extends PlaylistItemListener {
    void onItemChanged(PlaylistItemEvent event);

    @Override
    default void onPlaylistItem(PlaylistItemEvent event) {
        onItemChanged(event);
    }
}
