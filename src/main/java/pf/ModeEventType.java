package pf;

import app.event.Listener;
import app.listener2.ClearListener;
import app.listener2.FlushListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum ModeEventType implements EventType {
    CLEAR(ClearListener.class),
    FLUSH(FlushListener.class);

    private final Class<? extends Listener> listenerClass;

    ModeEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
