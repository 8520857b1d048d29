package app.eventtype;

import app.event.Listener;
import app.actionkind.SetupListener;
import app.listener2.MarkerListener;
import app.listener2.NamedCountListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum LifecycleEventType implements EventType {
    SETUP(SetupListener.class),
    READY(MarkerListener.class),
    ERROR(NamedCountListener.class);

    /** The name player/core/PlayerController and the presenters subscribe to the setup error under. */
    public static final LifecycleEventType SETUP_ERROR = ERROR;

    private final Class<? extends Listener> listenerClass;

    LifecycleEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
