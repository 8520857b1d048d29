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

    /*
     * The picture-in-picture events as player/core/PlayerController names them (the public
     * PIP_OPEN and PIP_CLOSE). Neither case of StateEventParser reads a field, so they are matched
     * by declaration order: open first, as com/jwplayer/api/JWPlayerImpl's pip cases and the
     * related events' own order (ItemEventType: open, close, play) have it.
     */
    public static final StateEventType OPEN = RESET;
    public static final StateEventType CLOSE = PLAY_ATTEMPT;

    private final Class<? extends Listener> listenerClass;

    StateEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
