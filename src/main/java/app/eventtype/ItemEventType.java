package app.eventtype;

import app.event.Listener;
import app.listener2.IdleListener;
import app.listener2.ResetListener;
import app.listener2.ToggleListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum ItemEventType implements EventType {
    PLAYLIST(IdleListener.class),
    AD_EVENT(ResetListener.class),
    INDEX(ToggleListener.class);

    /*
     * The related-videos events as player/core/PlayerController names them: OPEN shows the related
     * items (ItemEventParser reads "items" for PLAYLIST), CLOSE carries only the method (AD_EVENT),
     * PLAY plays the chosen "item" (INDEX).
     */
    public static final ItemEventType OPEN = PLAYLIST;
    public static final ItemEventType CLOSE = AD_EVENT;
    public static final ItemEventType PLAY = INDEX;

    private final Class<? extends Listener> listenerClass;

    ItemEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
