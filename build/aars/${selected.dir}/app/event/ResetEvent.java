package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ResetEvent extends EventBase {
    public ResetEvent(Listenable listenable) {
        super(listenable);
    }
}
