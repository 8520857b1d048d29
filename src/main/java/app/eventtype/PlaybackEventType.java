package app.eventtype;

import app.event.Listener;
import app.listener2.BlankListener;
import app.listener2.DoubleListener;
import app.listener2.NamedIntListener;
import app.listener2.NamedStringListener;
import app.listener2.NoArgListener;
import app.listener2.PauseListener;
import app.listener2.ShowListener2;
import app.listener2.SkipListener;
import app.listener2.SourceRefListener;


/**
 * The playback events of the player page, matched to ErrorDispatcher's cases by the event each
 * carries and named by what PlayerEventParser reads for each (play: "playReason"; buffer: "reason";
 * idle: "oldstate" alone; first frame: "loadTime"), as the SDK copy's state tracker and presenters
 * name them; each names the listener interface its subscribers implement.
 */
public enum PlaybackEventType implements EventType {
    PLAY(BlankListener.class),
    PAUSE(SourceRefListener.class),
    BUFFER(SkipListener.class),
    IDLE(ShowListener2.class),
    COMPLETE(NoArgListener.class),
    FIRST_FRAME(PauseListener.class),
    ERROR(NamedIntListener.class),
    WARNING(NamedStringListener.class),
    RATE_CHANGE(DoubleListener.class);

    /** The name the SDK copy's state tracker and presenters subscribe to the rate change under. */
    public static final PlaybackEventType PLAYBACK_RATE_CHANGED = RATE_CHANGE;

    private final Class<? extends Listener> listenerClass;

    PlaybackEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
