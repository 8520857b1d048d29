package eventtypes;

import app.eventtype.EventType;
import app.event.Listener;
import app.listener2.BooleanListener;

/**
 * Event types of one player dispatcher, in the order its cases give them, each with the listener
 * interface its subscribers implement.
 */
public enum CastEventType implements EventType {
    CAST(BooleanListener.class);

    /** The names player/core/PlayerController and app/player/control/PlayerStateTracker subscribe under. */
    public static final CastEventType EVENT = CAST;
    public static final CastEventType CONFIG = CAST;
    /** The name app/ui/controls/ControlsVisibilityManager subscribes under (the controls lock, a BooleanEvent). */
    public static final CastEventType LOCK = CAST;
    /** The name app/player/control/PlayerPresenter subscribes under (the one event of ViewEventDispatcher, a BooleanEvent). */
    public static final CastEventType VISIBILITY = CAST;
    /** The name app/player/ui/AdPresenter subscribes under (the controls state, the same BooleanEvent). */
    public static final CastEventType VIEW_STATE = CAST;
    /** The name app/player/ui/PlayerControlsViewModel subscribes under (the same BooleanEvent). */
    public static final CastEventType UPDATED = CAST;

    private final Class<? extends Listener> listenerClass;

    CastEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
