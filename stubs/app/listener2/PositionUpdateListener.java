// Stand-in for the player SDK's position-update listener (app.listener2.PositionUpdateListener; no
// file of the tree holds it): what app/collections/CueScheduler implements to hear the position
// updates that the config event dispatcher hands to its TimedRangeListeners.
package app.listener2;

import app.event.TimedRangeEvent;

public interface PositionUpdateListener extends TimedRangeListener {
    void onPositionUpdate(TimedRangeEvent event);

    @Override
    default void onTimedRange(TimedRangeEvent event) {
        onPositionUpdate(event);
    }
}
