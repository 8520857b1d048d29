package app.listener2;

import app.event.NamedIntEvent;

/**
 * The playback error listener (PlaybackEventType.ERROR, whose dispatcher calls onNamedInt; the
 * presenter names it ErrorListener, a name the build gives the ad-schedule listener) under the
 * name and method app/player/ui/NextUpPresenter implements it by.
 */
public interface PlaybackErrorListener extends NamedIntListener {
    void onPlaylistComplete(NamedIntEvent event);

    @Override
    default void onNamedInt(NamedIntEvent event) {
        onPlaylistComplete(event);
    }
}
