package pf;

import app.event.Listener;
import app.listener2.ReferenceListener;
import app.listener2.ReloadListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum StatusEventType implements EventType {
    RELOAD(ReloadListener.class),
    REFERENCE(ReferenceListener.class);

    private final Class<? extends Listener> listenerClass;

    StatusEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
