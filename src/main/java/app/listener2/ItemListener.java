package app.listener2;

import app.event.NamedIntEvent;

/**
 * The playback error listener (PlaybackEventType.ERROR, whose dispatcher calls onNamedInt) under
 * the name and method app/player/ui/PlaybackStatusTracker implements it by.
 */
public interface ItemListener extends NamedIntListener {
    void onItemChanged(NamedIntEvent event);

    @Override
    default void onNamedInt(NamedIntEvent event) {
        onItemChanged(event);
    }
}
