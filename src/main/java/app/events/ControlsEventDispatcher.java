/*
 * Delivers player-controls events, choosing by ordinal among three callbacks: controls state (0),
 * display click (1) and control-bar visibility (2). Each branch casts the event object once to its
 * expected type and calls each registered listener in set order. Ordinals above 2 match no case
 * and, with no default, deliver nothing.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.ControlBarVisibilityEvent;
import com.jwplayer.pub.api.events.ControlsEvent;
import com.jwplayer.pub.api.events.DisplayClickEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Set;

public final class ControlsEventDispatcher extends BaseEventDispatcher {

    public ControlsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final public void dispatch(Enum event, Set listeners, Event eventObject) {
        final eventtypes.ControlsEvent2 type = (eventtypes.ControlsEvent2) event;

        // Cases are the ordinals of the event type constants.
        switch (type.ordinal()) {
            // This case ends with break while the others return; both leave the switch, so
            // behavior is the same.
            case 2: {
                ControlBarVisibilityEvent visibilityEvent = (ControlBarVisibilityEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnControlBarVisibilityListener visibilityListener = (VideoPlayerEvents.OnControlBarVisibilityListener) listener;
                    // The callback name differs from the event type name: visibility events call
                    // onControlBarVisibilityChanged.
                    visibilityListener.onControlBarVisibilityChanged(visibilityEvent);
                }
                break;
            }
            case 0: {
                // A posted event of another type makes this cast throw, and no listener is called.
                ControlsEvent controlsEvent = (ControlsEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnControlsListener controlsListener = (VideoPlayerEvents.OnControlsListener) listener;
                    controlsListener.onControls(controlsEvent);
                }
                return;
            }
            case 1: {
                DisplayClickEvent displayClickEvent = (DisplayClickEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnDisplayClickListener displayClickListener = (VideoPlayerEvents.OnDisplayClickListener) listener;
                    // Listeners added during this loop are not visited, because the copy-on-write
                    // set iterates a snapshot.
                    displayClickListener.onDisplayClick(displayClickEvent);
                }
                return;
            }
        }
    }
}
