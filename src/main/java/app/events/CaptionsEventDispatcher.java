/*
 * Delivers captions events, choosing by the enum's ordinal between the captions-list callback (0)
 * and the captions-changed callback (1). Each branch casts the event object once and then calls
 * every registered listener in set order. Other ordinals match no case, and with no default
 * nothing is delivered.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.CaptionsChangedEvent;
import com.jwplayer.pub.api.events.CaptionsListEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Set;

public final class CaptionsEventDispatcher extends BaseEventDispatcher {

    public CaptionsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final public void dispatch(Enum event, Set listeners, Event eventObject) {
        final eventtypes.CaptionsEvent type = (eventtypes.CaptionsEvent) event;

        // Cases are the ordinals of the event type constants.
        switch (type.ordinal()) {
            case 1: {
                // A ClassCastException here stops delivery of this event to all listeners.
                CaptionsChangedEvent changed = (CaptionsChangedEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnCaptionsChangedListener changedListener = (VideoPlayerEvents.OnCaptionsChangedListener) listener;
                    // One listener throwing ends the loop, and later listeners miss this event.
                    changedListener.onCaptionsChanged(changed);
                }
                break;
            }
            case 0: {
                CaptionsListEvent listEvent = (CaptionsListEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnCaptionsListListener listListener = (VideoPlayerEvents.OnCaptionsListListener) listener;
                    listListener.onCaptionsList(listEvent);
                }
                break;
            }
        }
    }
}
