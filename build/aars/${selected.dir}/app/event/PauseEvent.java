package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class PauseEvent extends EventBase {
    public PauseEvent(Listenable listenable) {
        super(listenable);
    }
}
