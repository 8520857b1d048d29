package pf;

import app.event.Listener;
import app.listener2.DurationHolderListener;
import app.listener2.DurationListener;
import app.listener2.RangeListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum TimeEventType implements EventType {
    DURATION(DurationListener.class),
    DURATION_HOLDER(DurationHolderListener.class),
    RANGE(RangeListener.class);

    private final Class<? extends Listener> listenerClass;

    TimeEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
