/*
 * Routes three lifecycle event types to listener interfaces: SETUP and ERROR pass the cast event
 * on, while READY only calls onMarker. Other LifecycleEventType values do nothing. Each case casts
 * the event first, so an event of the wrong class throws ClassCastException before any listener
 * runs.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.actionkind.SetupEvent;
import app.actionkind.SetupListener;
import app.event.EventBase;
import app.event.Listener;
import app.event.MarkerEvent;
import app.event.NamedCountEvent;
import app.listener2.MarkerListener;
import app.listener2.NamedCountListener;
import app.eventtype.LifecycleEventType;

public final class GroupEventDispatcher extends EventDispatcher<LifecycleEventType> {
    public GroupEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(LifecycleEventType eventType, Set<Listener> listeners, EventBase event) {
        switch ((LifecycleEventType) eventType) {
            case SETUP:
                SetupEvent setupEvent = (SetupEvent) event;
                for (Listener listener : listeners) {
                    ((SetupListener) listener).onSetup(setupEvent);
                }
                break;
			case READY:
                // The MarkerEvent is cast only to check its class, and READY listeners get no data
                // from it.
                MarkerEvent markerEvent = (MarkerEvent) event;
                for (Listener listener : listeners) {
                    ((MarkerListener) listener).onMarker();
                }
                break;
			
			case ERROR:
                NamedCountEvent namedCountEvent = (NamedCountEvent) event;
                for (Listener listener : listeners) {
                    ((NamedCountListener) listener).onNamedCount(namedCountEvent);
                }
                break;
			
        }
    }
}
