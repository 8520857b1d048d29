package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class BareEvent extends EventBase {
    public BareEvent(Listenable listenable) {
        super(listenable);
    }
}
