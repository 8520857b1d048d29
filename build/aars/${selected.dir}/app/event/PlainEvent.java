package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class PlainEvent extends EventBase {
    public PlainEvent(Listenable listenable) {
        super(listenable);
    }
}
