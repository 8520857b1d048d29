package app.eventtype;

import app.event.EventBase;
import playback.Listenable;

/**
 * The player page's error event as PlayerEventParser reads it: its message, the id of the native
 * exception behind it (-1 for none) and its error code. PlaybackEventHandler hands it on to the
 * listeners as a NamedIntEvent.
 */
public final class PlayerErrorEvent extends EventBase {
    public final String message;
    public final int exceptionId;
    public final int code;

    public PlayerErrorEvent(Listenable listenable, String message, int exceptionId, int code) {
        super(listenable);
        this.message = message;
        this.exceptionId = exceptionId;
        this.code = code;
    }
}
