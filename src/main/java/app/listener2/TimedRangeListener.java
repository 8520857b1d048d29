/*
 * Listener subtype with one callback method taking a TimedRangeEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.TimedRangeEvent;

public interface TimedRangeListener extends Listener {
    void onTimedRange(TimedRangeEvent event);
}
