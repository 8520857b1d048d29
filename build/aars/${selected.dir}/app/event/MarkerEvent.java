package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class MarkerEvent extends EventBase {
    public MarkerEvent(Listenable listenable) {
        super(listenable);
    }
}
