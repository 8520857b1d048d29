package app.eventtype;

import app.event.Listener;
import app.listener2.ClearListener;
import app.listener2.FlushListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum StateEventType implements EventType {
    RESET(ClearListener.class),
    PLAY_ATTEMPT(FlushListener.class);

    private final Class<? extends Listener> listenerClass;

    StateEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
