package app.event;

import playback.Listenable;

/**
 * Payload-free status event; it is told apart from others only by its type.
 */
public final class StatusEvent extends EventBase {
    public StatusEvent(Listenable listenable) {
        super(listenable);
    }
}
