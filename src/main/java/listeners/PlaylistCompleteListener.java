package listeners;

import app.listener2.SimpleListener;

/**
 * The playlist-complete listener (PlaylistEvent.PLAYLIST_COMPLETE, whose dispatcher calls
 * onSimple) under the name and method app/player/ui/MediaInfoViewModel implements it by.
 */
public interface PlaylistCompleteListener extends SimpleListener {
    void onPlaylistComplete();

    @Override
    default void onSimple() {
        onPlaylistComplete();
    }
}
