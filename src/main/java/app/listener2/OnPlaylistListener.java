package app.listener2;

import app.event.ArrayListEvent;

/**
 * The playlist listener (PlaylistEvent.PLAYLIST, whose dispatcher calls onArrayList) under the
 * name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnPlaylistListener extends ArrayListListener {
    void onCaptionTracksChanged(ArrayListEvent event);

    @Override
    default void onArrayList(ArrayListEvent event) {
        onCaptionTracksChanged(event);
    }
}
