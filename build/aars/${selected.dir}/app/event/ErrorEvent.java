package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ErrorEvent extends EventBase {
    public ErrorEvent(Listenable listenable) {
        super(listenable);
    }
}
