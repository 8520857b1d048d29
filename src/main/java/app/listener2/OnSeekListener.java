package app.listener2;

import app.event.DurationEvent;

/**
 * The seek listener (TimeEventType.SEEK, whose dispatcher calls onDuration) under the name and
 * method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnSeekListener extends DurationListener {
    void onQualityChanged(DurationEvent event);

    @Override
    default void onDuration(DurationEvent event) {
        onQualityChanged(event);
    }
}
