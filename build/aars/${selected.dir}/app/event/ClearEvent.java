package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ClearEvent extends EventBase {
    public ClearEvent(Listenable listenable) {
        super(listenable);
    }
}
