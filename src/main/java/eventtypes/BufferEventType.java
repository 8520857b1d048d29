package eventtypes;

import app.eventtype.EventType;
import app.event.Listener;
import app.listener2.TimedRangeListener;

/**
 * Event types of one player dispatcher, in the order its cases give them, each with the listener
 * interface its subscribers implement.
 */
public enum BufferEventType implements EventType {
    BUFFER_CHANGE(TimedRangeListener.class);

    /** The name app/collections/CueScheduler subscribes to the position updates under. */
    public static final BufferEventType CUE = BUFFER_CHANGE;

    /** The names player/core/PlayerController and app/player/control/PlayerStateTracker subscribe under. */
    public static final BufferEventType EVENT = BUFFER_CHANGE;
    public static final BufferEventType CAPTIONS = BUFFER_CHANGE;
    /** The name app/player/ui/PlayerViewModel subscribes under (its CaptionEvent.UPDATED). */
    public static final BufferEventType UPDATED = BUFFER_CHANGE;

    private final Class<? extends Listener> listenerClass;

    BufferEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
