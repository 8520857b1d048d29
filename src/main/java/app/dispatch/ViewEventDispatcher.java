/*
 * Delivers CastEventType events to BooleanListener callbacks. It casts the EventBase to
 * BooleanEvent and passes that one instance to every registered listener, in the order they were
 * added.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event.BooleanEvent;
import app.event.EventBase;
import app.event.Listener;

import app.listener2.BooleanListener;
import eventtypes.CastEventType;

public final class ViewEventDispatcher extends EventDispatcher<CastEventType> {

    public ViewEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(CastEventType viewEventType, Set<Listener> set, EventBase eventBase) {
        // Only the first CastEventType constant is delivered; every other constant is dropped
        // without notifying anyone.
        if (viewEventType.ordinal() != 0) {
            return;
        }
        // A mismatched event class throws here, before the loop, so no listener is called for that
        // event.
        BooleanEvent booleanEvent = (BooleanEvent) eventBase;
        Iterator<Listener> it = set.iterator();
        while (it.hasNext()) {
            ((BooleanListener) it.next()).onBoolean(booleanEvent);
        }
    }
}
