/*
 * Delivers buffer-change events: for the only handled ordinal, 0, it casts the event object to
 * BufferChangeEvent and calls onBufferChange on each registered listener in set order. Any other
 * ordinal reaches default and is ignored.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.BufferChangeEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Set;

public final class BufferEventDispatcher extends BaseEventDispatcher {

    public BufferEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(Enum event, Set listeners, Event eventObject) {
        final eventtypes.BufferEvent2 bufferEvent = (eventtypes.BufferEvent2) event;

        // Cases are the ordinals of the event type constants.
        switch (bufferEvent.ordinal()) {
            case 0: {
                // If the posted object is another event type, this cast throws before any listener
                // runs.
                BufferChangeEvent bufferChangeEvent = (BufferChangeEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnBufferChangeListener bufferChangeListener = (VideoPlayerEvents.OnBufferChangeListener) listener;
                    bufferChangeListener.onBufferChange(bufferChangeEvent);
                }
                return;
            }
            default:
                break;
        }
    }
}
