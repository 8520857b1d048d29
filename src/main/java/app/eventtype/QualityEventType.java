package app.eventtype;

import app.event.Listener;
import app.listener2.ListIndexListener;
import app.listener2.ScaleListener;
import app.listener2.StatusListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum QualityEventType implements EventType {
    LEVELS(ListIndexListener.class),
    LEVELS_CHANGED(ScaleListener.class),
    VISUAL_QUALITY(StatusListener.class);

    private final Class<? extends Listener> listenerClass;

    QualityEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
