package app.listener2;

import app.event.BlankEvent;

/**
 * The play listener (PlaybackEventType.PLAY, whose dispatcher calls onBlank) under the name and
 * method app/ui/controls/ControlsVisibilityManager implements it by.
 */
public interface PlayListener extends BlankListener {
    void onPlay(BlankEvent event);

    @Override
    default void onBlank(BlankEvent event) {
        onPlay(event);
    }
}
