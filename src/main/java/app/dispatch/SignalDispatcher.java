/*
 * Delivers seek and time events through PlayerEventDispatcher. For SEEK, SEEKED and TIME, it casts
 * the raw event to its class and passes it to every listener of the matching interface. The
 * constructor forwards the level and ad dispatchers to the base class with an empty TimeEventType
 * array, so it names no time event types there.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.DurationEvent;
import app.event.DurationHolderEvent;
import app.event.EventBase;
import app.event.Listener;
import app.event.RangeEvent;
import app.listener2.DurationHolderListener;
import app.listener2.DurationListener;
import app.listener2.RangeListener;
import app.eventtype.TimeEventType;

public final class SignalDispatcher extends PlayerEventDispatcher<TimeEventType> {
    public SignalDispatcher(Handler handler, LevelDispatcher levelDispatcher, AdEventDispatcher adDispatcher) {
        super(handler, levelDispatcher, adDispatcher, new TimeEventType[]{});
    }

    @Override
    public final void handleEvent(TimeEventType eventType, Set<Listener> listeners, EventBase rawEvent) {
        // Constants outside SEEK, SEEKED and TIME are ignored.
        switch ((TimeEventType) eventType) {
            case SEEK:
                DurationEvent durationEvent = (DurationEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((DurationListener) listener).onDuration(durationEvent);
                }
                break;
			case SEEKED:
                DurationHolderEvent durationHolderEvent = (DurationHolderEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((DurationHolderListener) listener).onDurationHolder(durationHolderEvent);
                }
                break;
			case TIME:
                // All TIME listeners share one RangeEvent instance. A listener of the wrong type
                // throws ClassCastException and skips the rest of the set.
                RangeEvent rangeEvent = (RangeEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((RangeListener) listener).onRange(rangeEvent);
                }
                break;
			
        }
    }
}
