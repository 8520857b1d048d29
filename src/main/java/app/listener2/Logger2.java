package app.listener2;

import app.event.NamedCountEvent;

/**
 * The setup error listener (LifecycleEventType.SETUP_ERROR, whose dispatcher calls onNamedCount)
 * under the name and method app/player/ui/PlaybackStatusTracker implements it by.
 */
public interface Logger2 extends NamedCountListener {
    void onPlaylistChanged(NamedCountEvent event);

    @Override
    default void onNamedCount(NamedCountEvent event) {
        onPlaylistChanged(event);
    }
}
