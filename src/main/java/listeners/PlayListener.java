package listeners;

import app.event.BlankEvent;
import app.listener2.BlankListener;

/**
 * The play listener (PlaybackEventType.PLAY, whose dispatcher calls onBlank) under the name and
 * method app/player/ui/MediaInfoViewModel implements it by.
 */
public interface PlayListener extends BlankListener {
    void onPlay(BlankEvent event);

    @Override
    default void onBlank(BlankEvent event) {
        onPlay(event);
    }
}
