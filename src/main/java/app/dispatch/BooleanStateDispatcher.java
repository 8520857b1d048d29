/*
 * Delivers MUTE content events to mute listeners only when the event's muted flag equals the last
 * value passed to onViewableChanged, with the enabled field carrying that value between the two
 * methods. Until onViewableChanged has run once, enabled is null and every MUTE event is dropped.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.EventBase;
import app.event.Listener;
import app.event.MuteEvent;
import app.listener2.MuteListener;
import app.playback.ViewabilityTracker2;
import pf.ContentEvents;

public final class BooleanStateDispatcher extends EventDispatcher<ContentEvents> implements ViewabilityTracker2.ViewabilityListener {
    public Boolean enabled = null;

    public BooleanStateDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void onViewableChanged(boolean viewable) {
        this.enabled = viewable;
    }

    @Override
    public final void dispatchEvent(ContentEvents eventType, Set<Listener> listeners, EventBase event) {
        switch ((ContentEvents) eventType) {
            case MUTE:
                MuteEvent muteEvent = (MuteEvent) event;
                // Read once into a local; with enabled true, a muted true event is forwarded and a
                // muted false event is dropped.
                Boolean enabled = this.enabled;
				// Forward only events that match the last reported state.
				if (enabled == null || muteEvent.muted != enabled) {
					return;
				}
                for (Listener listener : listeners) {
                    ((MuteListener) listener).onMute(muteEvent);
                }
                break;
			
        }
    }
}
