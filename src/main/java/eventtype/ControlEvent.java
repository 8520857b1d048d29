package eventtype;

import app.eventtype.EventType;
import app.event.Listener;
import app.listener2.IntFlagListener;
import app.listener2.ListIntListener;
import app.listener2.ListListener;

/**
 * Event types of one player dispatcher, in the order its cases give them, each with the listener
 * interface its subscribers implement.
 */
public enum ControlEvent implements EventType {
    CAPTIONS_LIST(ListIntListener.class),
    CAPTIONS_CHANGED(IntFlagListener.class),
    CAPTION_TEXT(ListListener.class);

    private final Class<? extends Listener> listenerClass;

    ControlEvent(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
