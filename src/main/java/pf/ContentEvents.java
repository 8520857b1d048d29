package pf;

import app.event.Listener;
import app.eventtype.EventType;
import app.listener2.MuteListener;

/**
 * The viewability event as app/dispatch/BooleanStateDispatcher takes it: MUTE carries a MuteEvent
 * whose flag is the player's viewability, and its subscribers implement MuteListener.
 */
public enum ContentEvents implements EventType {
    MUTE(MuteListener.class);

    /** The name player/core/PlayerController subscribes the public API's viewable listeners under. */
    public static final ContentEvents EVENT = MUTE;

    /** The names app/player/ui/NextUpPresenter and RelatedPlaylistPresenter subscribe under. */
    public static final ContentEvents CONTENT = MUTE;
    public static final ContentEvents CONTENT_CHANGE = MUTE;

    private final Class<? extends Listener> listenerClass;

    ContentEvents(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
