package pf;

import app.event.Listener;
import app.listener2.IdleListener;
import app.listener2.ResetListener;
import app.listener2.ToggleListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum ProgressEventType implements EventType {
    IDLE(IdleListener.class),
    RESET(ResetListener.class),
    TOGGLE(ToggleListener.class);

    private final Class<? extends Listener> listenerClass;

    ProgressEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
