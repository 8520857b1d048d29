package pf;

import app.event.Listener;
import app.listener2.BlankListener;
import app.listener2.DoubleListener;
import app.listener2.NamedIntListener;
import app.listener2.NamedStringListener;
import app.listener2.NoArgListener;
import app.listener2.PauseListener;
import app.listener2.ShowListener2;
import app.listener2.SkipListener;
import app.listener2.SourceRefListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum PlaybackEventType implements EventType {
    // ERROR and WARNING have no case of their own in ErrorDispatcher: no listener interface is named.
    ERROR(Listener.class),
    WARNING(Listener.class),
    BLANK(BlankListener.class),
    SOURCE_REF(SourceRefListener.class),
    SKIP(SkipListener.class),
    SHOW(ShowListener2.class),
    NO_ARG(NoArgListener.class),
    PAUSE(PauseListener.class),
    NAMED_INT(NamedIntListener.class),
    NAMED_STRING(NamedStringListener.class),
    DOUBLE(DoubleListener.class);

    private final Class<? extends Listener> listenerClass;

    PlaybackEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
