/*
 * Delivers LOOP view events to LoopListener instances, passing the same LoopEvent to each listener
 * in set order, and ignores any other ViewEventType. A listener that does not implement
 * LoopListener throws ClassCastException and stops delivery to the rest.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.EventBase;
import app.event.LoopEvent;
import app.event.Listener;
import app.listener2.LoopListener;
import app.eventtype.ViewEventType;

public final class FlagDispatcher extends EventDispatcher<ViewEventType> {
    public FlagDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(ViewEventType eventType, Set<Listener> listeners, EventBase event) {
        switch ((ViewEventType) eventType) {
            case LOOP:
                LoopEvent loopEvent = (LoopEvent) event;
                for (Listener listener : listeners) {
                    ((LoopListener) listener).onLoop(loopEvent);
                }
                break;
			
        }
    }
}
