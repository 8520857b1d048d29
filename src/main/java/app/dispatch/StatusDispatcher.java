/*
 * Delivers metadata events through PlayerEventDispatcher. RELOAD calls ReloadListener.onReload and
 * REFERENCE calls ReferenceListener.onReference, both without arguments. The level and ad
 * dispatchers go straight to the base constructor.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.EventBase;
import app.event.Listener;
import app.event.ReferenceEvent;
import app.event.ReloadEvent;
import app.listener2.ReferenceListener;
import app.listener2.ReloadListener;
import app.eventtype.MetadataEventType;

public final class StatusDispatcher extends PlayerEventDispatcher<MetadataEventType> {
    public StatusDispatcher(Handler handler, LevelDispatcher levelDispatcher, AdEventDispatcher adDispatcher) {
        // The empty array passes no extra MetadataEventType values to the base class.
        super(handler, levelDispatcher, adDispatcher, new MetadataEventType[]{});
    }

    @Override
    public final void handleEvent(MetadataEventType eventType, Set<Listener> listeners, EventBase rawEvent) {
        // Only RELOAD and REFERENCE reach listeners. Other MetadataEventType values fall through
        // with no effect.
        switch ((MetadataEventType) eventType) {
            case RELOAD:
                // The cast only checks the event's class, since neither listener call receives the
                // event. A mismatch throws ClassCastException before any listener runs.
                ReloadEvent reloadEvent = (ReloadEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((ReloadListener) listener).onReload();
                }
                break;
			case REFERENCE:
                ReferenceEvent referenceEvent = (ReferenceEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((ReferenceListener) listener).onReference();
                }
                break;
			
        }
    }
}
