/*
 * Routes three item event types to listener interfaces: PLAYLIST goes to IdleListener, AD_EVENT to
 * ResetListener and INDEX to ToggleListener. Each case casts the event before any listener, so a
 * wrong event class stops delivery before anyone is called.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.EventBase;
import app.event.IdleEvent;
import app.event.Listener;
import app.event.ResetEvent;
import app.event.ToggleEvent;
import app.listener2.IdleListener;
import app.listener2.ResetListener;
import app.listener2.ToggleListener;
import app.eventtype.ItemEventType;

public final class ProgressDispatcher extends EventDispatcher<ItemEventType> {
    public ProgressDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(ItemEventType eventType, Set<Listener> listeners, EventBase event) {
        // eventType must be a ItemEventType, or the cast throws ClassCastException. Other
        // constants are ignored.
        switch ((ItemEventType) eventType) {
            case PLAYLIST:
                // PLAYLIST and AD_EVENT call listeners without arguments, while INDEX passes the
                // ToggleEvent itself.
                IdleEvent idleEvent = (IdleEvent) event;
                for (Listener listener : listeners) {
                    ((IdleListener) listener).onIdle();
                }
                break;
			case AD_EVENT:
                // The ResetEvent is cast but not passed on, so the cast serves only as a class
                // check.
                ResetEvent resetEvent = (ResetEvent) event;
                for (Listener listener : listeners) {
                    ((ResetListener) listener).onReset();
                }
                break;
			case INDEX:
                ToggleEvent toggleEvent = (ToggleEvent) event;
                // Every INDEX listener receives the same ToggleEvent instance, in set iteration
                // order.
                for (Listener listener : listeners) {
                    ((ToggleListener) listener).onToggle(toggleEvent);
                }
                break;
			
        }
    }
}
