package app.listener2;

import app.event.DurationHolderEvent;

/**
 * The seeked listener (TimeEventType.SEEKED, whose dispatcher calls onDurationHolder) under the
 * name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnSeekedListener extends DurationHolderListener {
    void onPositionUpdated(DurationHolderEvent event);

    @Override
    default void onDurationHolder(DurationHolderEvent event) {
        onPositionUpdated(event);
    }
}
