package app.eventtype;

import app.event.Listener;
import app.listener2.DurationHolderListener;
import app.listener2.DurationListener;
import app.listener2.RangeListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum TimeEventType implements EventType {
    POSITION(DurationListener.class),
    DURATION(DurationHolderListener.class),
    BUFFER(RangeListener.class);

    private final Class<? extends Listener> listenerClass;

    TimeEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
