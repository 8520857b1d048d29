/*
 * Delivers casting events: only ordinal 0 is handled, casting the event object to CastEvent and
 * calling onCast on each registered CastingEvents listener; any other ordinal hits default and is
 * dropped.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.CastingEvents;

import java.util.Set;

public final class CastEventDispatcher extends BaseEventDispatcher {

    public CastEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final public void dispatch(Enum event, Set listeners, Event eventObject) {
        final eventtypes.CastEvent2 type = (eventtypes.CastEvent2) event;

        // Cases are the ordinals of the event type constants.
        switch (type.ordinal()) {
            case 0: {
                CastEvent castEvent = (CastEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    // This cast succeeds because addListener already checked the listener against
                    // the type's declared interface.
                    final CastingEvents.OnCastListener castListener = (CastingEvents.OnCastListener) listener;
                    castListener.onCast(castEvent);
                }
                return;
            }
            default:
                break;
        }
    }
}
