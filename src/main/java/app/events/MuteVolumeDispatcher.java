/*
 * Routes mute and volume events to their listeners by event type. Ordinal 0 delivers a MuteEvent
 * to each OnMuteListener, ordinal 1 delivers a VolumeEvent to each OnVolumeListener, and any other
 * ordinal is ignored.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.MuteEvent;
import com.jwplayer.pub.api.events.VolumeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import app.events.types.MuteVolumeEventType;

import java.util.Set;

public final class MuteVolumeDispatcher extends BaseEventDispatcher {
    public MuteVolumeDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(Enum eventType, Set eventListeners, Event event) {
        MuteVolumeEventType muteVolumeEventType = (MuteVolumeEventType) eventType;
        // Dispatch depends on the declaration order of MuteVolumeEventType; reordering its
        // constants would send events to the wrong listener type and cause casts to throw.
        switch (muteVolumeEventType.ordinal()) {
            case 0:
                MuteEvent muteEvent = (MuteEvent) event;
                // Every listener registered under a type must implement that type's callback
                // interface, or the cast throws ClassCastException partway through delivery.
                for (EventListener listener : (Set<EventListener>) eventListeners) {
                    ((VideoPlayerEvents.OnMuteListener) listener).onMute(muteEvent);
                }
                return;
            case 1:
                VolumeEvent volumeEvent = (VolumeEvent) event;
                for (EventListener listener : (Set<EventListener>) eventListeners) {
                    ((VideoPlayerEvents.OnVolumeListener) listener).onVolume(volumeEvent);
                }
                return;
            default:
                return;
        }
    }
}
