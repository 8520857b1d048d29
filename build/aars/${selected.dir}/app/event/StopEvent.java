package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class StopEvent extends EventBase {
    public StopEvent(Listenable listenable) {
        super(listenable);
    }
}
