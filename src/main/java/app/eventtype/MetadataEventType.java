package app.eventtype;

import app.event.Listener;
import app.listener2.ReferenceListener;
import app.listener2.ReloadListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum MetadataEventType implements EventType {
    RELOAD(ReloadListener.class),
    REFERENCE(ReferenceListener.class);

    /** The names app/playback/PlayerEventDispatcher and app/collections/CueScheduler post these under. */
    public static final MetadataEventType META = RELOAD;
    public static final MetadataEventType METADATA_CUE_PARSED = REFERENCE;

    private final Class<? extends Listener> listenerClass;

    MetadataEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
