package app.listener2;

import app.event.ArrayListEvent;

/**
 * The playlist listener (PlaylistEvent.PLAYLIST, whose dispatcher calls onArrayList) under the
 * name and method app/player/ui/NextUpPresenter implements it by.
 */
public interface PlaylistListener extends ArrayListListener {
    void onPlaylistLoaded(ArrayListEvent event);

    @Override
    default void onArrayList(ArrayListEvent event) {
        onPlaylistLoaded(event);
    }
}
