package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class NoArgEvent extends EventBase {
    public NoArgEvent(Listenable listenable) {
        super(listenable);
    }
}
