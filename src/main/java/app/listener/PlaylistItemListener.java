package app.listener;

import app.event.PlaylistItemEvent;

/**
 * The playlist-item listener (PlaylistEvent.PLAYLIST_ITEM, whose dispatcher calls onPlaylistItem)
 * under the name and method app/player/ui/CaptionsPresenter implements it by.
 */
public interface PlaylistItemListener extends app.listener2.PlaylistItemListener {
    void onItemChanged(PlaylistItemEvent event);

    @Override
    default void onPlaylistItem(PlaylistItemEvent event) {
        onItemChanged(event);
    }
}
