package app.eventtype;

import app.event.Listener;
import app.listener2.EnabledListener;
import app.listener2.QualityListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum VolumeEventType implements EventType {
    MUTE(EnabledListener.class),
    VOLUME(QualityListener.class);

    private final Class<? extends Listener> listenerClass;

    VolumeEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
