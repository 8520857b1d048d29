package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class SkipEvent extends EventBase {
    public SkipEvent(Listenable listenable) {
        super(listenable);
    }
}
