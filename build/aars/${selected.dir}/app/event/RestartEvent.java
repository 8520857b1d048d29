package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class RestartEvent extends EventBase {
    public RestartEvent(Listenable listenable) {
        super(listenable);
    }
}
