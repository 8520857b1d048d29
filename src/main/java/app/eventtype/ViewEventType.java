package app.eventtype;

import app.event.Listener;
import app.listener2.LoopListener;
import app.listener2.MuteListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum ViewEventType implements EventType {
    LOOP(LoopListener.class),
    /** The page's viewable event (ViewableEventParser): a MuteEvent whose flag is the viewability. */
    VIEWABLE(MuteListener.class);

    /**
     * The name player/core/PlayerController subscribes the public API's listeners of this
     * dispatcher under: the fullscreen event (FullscreenEventParser reads "fullscreen" for LOOP);
     * the controller takes the viewable event from BooleanStateDispatcher instead.
     */
    public static final ViewEventType EVENT = LOOP;
    /** app/player/control/PlayerStateTracker's name of the same event. */
    public static final ViewEventType VIEW = LOOP;
    /** app/player/control/PlayerPresenter's name of the same event (the fullscreen change it posts). */
    public static final ViewEventType FULLSCREEN = LOOP;
    /** The name app/player/ui/PlayerViewModel subscribes under. */
    public static final ViewEventType UPDATED = LOOP;
    /** The name app/player/ui/RelatedPlaylistPresenter subscribes under. */
    public static final ViewEventType VIEW_CHANGE = LOOP;

    private final Class<? extends Listener> listenerClass;

    ViewEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
