/*
 * Delivers AudioTrackEventType events to either ListCountListener or VolumeListener. It casts the
 * EventBase to ListCountEvent or VolumeEvent and passes that same instance to each registered
 * listener.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event.EventBase;
import app.event.Listener;
import app.event.ListCountEvent;
import app.event.VolumeEvent;

import app.listener2.ListCountListener;
import app.listener2.VolumeListener;
import eventtypes.AudioTrackEventType;

/**
 * Only the handler is stored, and the base class holds it; this subclass keeps no state.
 */
public final class PlaybackEventDispatcher extends EventDispatcher<AudioTrackEventType> {
    public PlaybackEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(AudioTrackEventType adBreakEvent, Set<Listener> set, EventBase eventBase) {
        // Ordinal 0 goes to ListCountListener and 1 to VolumeListener; any later constant is
        // dropped, and reordering AudioTrackEventType constants changes this routing.
        int ordinal = adBreakEvent.ordinal();
        if (ordinal == 0) {
            ListCountEvent listCountEvent = (ListCountEvent) eventBase;
            Iterator<Listener> it = set.iterator();
            while (it.hasNext()) {
                ((ListCountListener) it.next()).onListCount(listCountEvent);
            }
            // Returns early so a ListCountEvent never reaches the VolumeEvent cast below.
            return;
        }
        if (ordinal != 1) {
            return;
        }
        // A failed VolumeEvent cast throws before any VolumeListener runs.
        VolumeEvent volumeEvent = (VolumeEvent) eventBase;
        Iterator<Listener> it2 = set.iterator();
        while (it2.hasNext()) {
            ((VolumeListener) it2.next()).onVolume(volumeEvent);
        }
    }
}
