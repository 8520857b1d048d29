package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class SimpleEvent extends EventBase {
    public SimpleEvent(Listenable listenable) {
        super(listenable);
    }
}
