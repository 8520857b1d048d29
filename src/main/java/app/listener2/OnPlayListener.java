package app.listener2;

import app.event.BlankEvent;

/**
 * The play listener (PlaybackEventType.PLAY, whose dispatcher calls onBlank) under the name and
 * method its subscribers implement it by.
 */
public interface OnPlayListener extends BlankListener {
    void onReady(BlankEvent event);

    @Override
    default void onBlank(BlankEvent event) {
        onReady(event);
    }
}
