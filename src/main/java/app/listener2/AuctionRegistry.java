package app.listener2;

import app.event.PlaylistItemEvent;

/**
 * The playlist-item listener (PlaylistEvent.PLAYLIST_ITEM, whose dispatcher calls onPlaylistItem)
 * under the name and method the web player's controller implements it by.
 */
public interface AuctionRegistry extends PlaylistItemListener {
    /** The web player's controller overrides this; app/player/ui/PlaybackStatusTracker, onSetupError. */
    default void onBufferingDone(PlaylistItemEvent event) {
        onSetupError(event);
    }

    default void onSetupError(PlaylistItemEvent event) {
        onMediaReset(event);
    }

    /** app/callbacks/WebVttCaptionController overrides this. */
    default void onMediaReset(PlaylistItemEvent event) {
        onCaptionsReady(event);
    }

    /** app/ads/bridge/ThumbnailCache overrides this. */
    default void onCaptionsReady(PlaylistItemEvent event) {
    }

    @Override
    default void onPlaylistItem(PlaylistItemEvent event) {
        onBufferingDone(event);
    }
}
