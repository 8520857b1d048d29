package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class EmptyEvent extends EventBase {
    public EmptyEvent(Listenable listenable) {
        super(listenable);
    }
}
