package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class HideEvent extends EventBase {
    public HideEvent(Listenable listenable) {
        super(listenable);
    }
}
