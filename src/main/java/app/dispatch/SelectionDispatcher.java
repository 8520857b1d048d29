/*
 * Dispatches EventType values from the actionkind package. SEEK_RANGE events reach
 * SeekRangeListener.onSeekRange with the cast SeekRangeEvent, and every other value notifies no
 * listener. Unlike the sibling dispatchers, this switch uses eventType without a cast.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.actionkind.EventType;
import app.actionkind.SeekRangeEvent;
import app.actionkind.SeekRangeListener;
import app.event.EventBase;
import app.event.Listener;

public final class SelectionDispatcher extends EventDispatcher<EventType> {
    public SelectionDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(EventType eventType, Set<Listener> listeners, EventBase event) {
        switch (eventType) {
            case SEEK_RANGE:
                // An event of the wrong class throws ClassCastException here, before any listener
                // is called.
                SeekRangeEvent seekRangeEvent = (SeekRangeEvent) event;
                for (Listener listener : listeners) {
                    ((SeekRangeListener) listener).onSeekRange(seekRangeEvent);
                }
                break;
				case PLAYLIST_ITEM_TRANSITION:
                // Listeners are iterated but not notified for this event type.
                for (Listener listener : listeners) {
                }
                break;
			
        }
    }
}
