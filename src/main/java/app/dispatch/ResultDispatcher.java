/*
 * Forwards volume events with the cast event object: MUTE goes to EnabledListener.onEnabled and
 * VOLUME to QualityListener.onQuality. Delivery follows the set's iteration order. A listener with
 * the wrong interface throws ClassCastException, and later listeners are not called.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.EnabledEvent;
import app.event.EventBase;
import app.event.Listener;
import app.event.QualityEvent;
import app.listener2.EnabledListener;
import app.listener2.QualityListener;
import app.eventtype.VolumeEventType;

public final class ResultDispatcher extends EventDispatcher<VolumeEventType> {
    public ResultDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(VolumeEventType eventType, Set<Listener> listeners, EventBase event) {
        // Handles MUTE and VOLUME. Any other VolumeEventType is dropped, and an empty listener
        // set does nothing.
        switch ((VolumeEventType) eventType) {
            case MUTE:
                // A MUTE event that is not an EnabledEvent throws ClassCastException before any
                // listener runs.
                EnabledEvent enabledEvent = (EnabledEvent) event;
                for (Listener listener : listeners) {
                    ((EnabledListener) listener).onEnabled(enabledEvent);
                }
                break;
			case VOLUME:
                QualityEvent qualityEvent = (QualityEvent) event;
                for (Listener listener : listeners) {
                    ((QualityListener) listener).onQuality(qualityEvent);
                }
                break;
			
        }
    }
}
