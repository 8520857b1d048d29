package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class IdleEvent extends EventBase {
    public IdleEvent(Listenable listenable) {
        super(listenable);
    }
}
