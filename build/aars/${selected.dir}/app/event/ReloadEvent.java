package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ReloadEvent extends EventBase {
    public ReloadEvent(Listenable listenable) {
        super(listenable);
    }
}
