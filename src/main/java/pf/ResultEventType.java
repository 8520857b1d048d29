package pf;

import app.event.Listener;
import app.listener2.EnabledListener;
import app.listener2.QualityListener;

import eventtype.EventType;

/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum ResultEventType implements EventType {
    ENABLED(EnabledListener.class),
    QUALITY(QualityListener.class);

    private final Class<? extends Listener> listenerClass;

    ResultEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
