package app.listener2;

import app.event.NamedIntEvent;

/**
 * The error listener (PlaybackEventType.ERROR, whose dispatcher calls onNamedInt) under the
 * name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnErrorListener extends NamedIntListener {
    void onPlayRequested(NamedIntEvent event);

    @Override
    default void onNamedInt(NamedIntEvent event) {
        onPlayRequested(event);
    }
}
