package app.player.ui.listeners;

import app.event.RangeEvent;

/**
 * The time listener (TimeEventType.TIME, whose dispatcher calls app.listener2.RangeListener's onRange)
 * under the name and method app/player/ui/PlayerControlsViewModel implements it by.
 */
public interface RangeListener extends app.listener2.RangeListener {
    void onRangeChanged(RangeEvent event);

    @Override
    default void onRange(RangeEvent event) {
        onRangeChanged(event);
    }
}
