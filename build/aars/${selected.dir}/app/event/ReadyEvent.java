package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ReadyEvent extends EventBase {
    public ReadyEvent(Listenable listenable) {
        super(listenable);
    }
}
