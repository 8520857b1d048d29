/*
 * Notifies ClearListener and FlushListener instances for state events and calls each one with no
 * arguments, so the events pass no data to them. Each case casts the event first, so a mismatched
 * event class throws ClassCastException even when no listeners are registered.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.ClearEvent;
import app.event.EventBase;
import app.event.FlushEvent;
import app.event.Listener;
import app.listener2.ClearListener;
import app.listener2.FlushListener;
import app.eventtype.StateEventType;

public final class ModeDispatcher extends EventDispatcher<StateEventType> {
    public ModeDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(StateEventType eventType, Set<Listener> listeners, EventBase event) {
        // Handles RESET and PLAY_ATTEMPT only. Other StateEventType values are dropped silently.
        switch ((StateEventType) eventType) {
            case RESET:
                ClearEvent clearEvent = (ClearEvent) event;
                // A listener that does not implement ClearListener throws ClassCastException, and
                // the listeners after it in the set are skipped.
                for (Listener listener : listeners) {
                    ((ClearListener) listener).onClear();
                }
                break;
			case PLAY_ATTEMPT:
                FlushEvent flushEvent = (FlushEvent) event;
                for (Listener listener : listeners) {
                    ((FlushListener) listener).onFlush();
                }
                break;
			
        }
    }
}
