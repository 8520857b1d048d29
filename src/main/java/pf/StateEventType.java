package pf;

import app.event.Listener;
import app.listener2.ListIndexListener;
import app.listener2.ScaleListener;
import app.listener2.StatusListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum StateEventType implements EventType {
    LIST_INDEX(ListIndexListener.class),
    SCALE(ScaleListener.class),
    STATUS(StatusListener.class);

    private final Class<? extends Listener> listenerClass;

    StateEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
