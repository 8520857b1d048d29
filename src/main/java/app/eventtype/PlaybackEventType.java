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
 * The playback events of the player page (PlayerEventParser's names), matched to ErrorDispatcher's
 * cases by the event each carries; each names the listener interface its subscribers implement.
 */
public enum PlaybackEventType implements EventType {
    STATE(BlankListener.class),
    PAUSE(SourceRefListener.class),
    PLAY(SkipListener.class),
    FIRST_FRAME(ShowListener2.class),
    COMPLETE(NoArgListener.class),
    LOADED(PauseListener.class),
    ERROR(NamedIntListener.class),
    WARNING(NamedStringListener.class),
    RATE_CHANGE(DoubleListener.class);

    private final Class<? extends Listener> listenerClass;

    PlaybackEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
