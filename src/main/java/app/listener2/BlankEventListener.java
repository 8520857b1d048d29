package app.listener2;

import app.event.BlankEvent;

/**
 * The play listener (PlaybackEventType.PLAY, whose dispatcher calls onBlank) under the name and
 * method app/player/ui/RelatedPlaylistPresenter implements it by.
 */
public interface BlankEventListener extends BlankListener {
    void onInteraction(BlankEvent event);

    @Override
    default void onBlank(BlankEvent event) {
        onInteraction(event);
    }
}
