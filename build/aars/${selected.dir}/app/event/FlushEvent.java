package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class FlushEvent extends EventBase {
    public FlushEvent(Listenable listenable) {
        super(listenable);
    }
}
