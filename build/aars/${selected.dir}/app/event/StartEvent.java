package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class StartEvent extends EventBase {
    public StartEvent(Listenable listenable) {
        super(listenable);
    }
}
