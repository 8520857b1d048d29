/*
 * Delivers BufferEventType events to TimedRangeListener callbacks. It casts each event to
 * TimedRangeEvent and calls onTimedRange on every registered listener, in the order they were
 * added.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event.EventBase;
import app.event.Listener;
import app.event.TimedRangeEvent;

import app.listener2.TimedRangeListener;
import eventtypes.BufferEventType;

public final class ConfigEventDispatcher extends EventDispatcher<BufferEventType> {

    public ConfigEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(BufferEventType captionEvent, Set<Listener> set, EventBase eventBase) {
        // Only the first BufferEventType constant is delivered; every other constant is dropped
        // without notifying anyone.
        if (captionEvent.ordinal() != 0) {
            return;
        }
        // A non-TimedRangeEvent posted under ordinal 0 throws ClassCastException here, before any
        // listener is called.
        TimedRangeEvent timedRangeEvent = (TimedRangeEvent) eventBase;
        Iterator<Listener> it = set.iterator();
        while (it.hasNext()) {
            ((TimedRangeListener) it.next()).onTimedRange(timedRangeEvent);
        }
    }
}
