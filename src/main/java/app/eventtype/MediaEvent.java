package app.eventtype;

import app.event.Listener;
import app.listener2.BoolStateListener;
import app.listener2.BooleanFlagListener;
import app.listener2.StopListener;

/**
 * Event types of one player dispatcher, in the order its cases give them, each with the listener
 * interface its subscribers implement.
 */
public enum MediaEvent implements EventType {
    CONTROLS(BoolStateListener.class),
    STOP(StopListener.class),
    VIEWABLE(BooleanFlagListener.class);

    /** player/core/PlayerController's name of STOP, the display click (UiEventParser reads no field for it). */
    public static final MediaEvent DISPLAY_CLICK = STOP;
    /** player/core/PlayerController's name of VIEWABLE, the control bar's visibility (UiEventParser reads "visible"). */
    public static final MediaEvent CONTROLBAR_VISIBILITY = VIEWABLE;

    private final Class<? extends Listener> listenerClass;

    MediaEvent(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
