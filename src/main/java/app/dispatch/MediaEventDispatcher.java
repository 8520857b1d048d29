/*
 * Routes MediaEvent ordinals to three listener kinds. Ordinal 0 passes a BoolStateEvent to each
 * BoolStateListener, 1 calls StopListener.onStop with no argument, and 2 passes a BooleanFlagEvent
 * to each BooleanFlagListener. Other ordinals are dropped.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event.BoolStateEvent;
import app.event.StopEvent;
import app.event.BooleanFlagEvent;
import app.event.EventBase;
import app.event.Listener;

import app.listener2.BoolStateListener;
import app.listener2.StopListener;
import app.listener2.BooleanFlagListener;
import app.eventtype.MediaEvent;

public final class MediaEventDispatcher extends EventDispatcher<MediaEvent> {

    public MediaEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(MediaEvent mediaEvent, Set<Listener> set, EventBase eventBase) {
        int ordinal = mediaEvent.ordinal();
        if (ordinal == 0) {
            BoolStateEvent boolStateEvent = (BoolStateEvent) eventBase;
            Iterator<Listener> it = set.iterator();
            while (it.hasNext()) {
                ((BoolStateListener) it.next()).onBoolState(boolStateEvent);
            }
        } else if (ordinal != 1) {
            // Reached only for ordinals other than 0 and 1, because ordinal 1 takes the final else
            // branch; of the rest, only 2 continues.
            if (ordinal != 2) {
                return;
            }
            BooleanFlagEvent booleanFlagEvent = (BooleanFlagEvent) eventBase;
            Iterator<Listener> it2 = set.iterator();
            while (it2.hasNext()) {
                ((BooleanFlagListener) it2.next()).onBooleanFlag(booleanFlagEvent);
            }
        } else {
            // The StopEvent cast runs even though onStop takes no argument, so a wrong event class
            // still throws here.
            StopEvent stopEvent = (StopEvent) eventBase;
            Iterator<Listener> it3 = set.iterator();
            while (it3.hasNext()) {
                ((StopListener) it3.next()).onStop();
            }
        }
    }
}
