package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class TimeEvent extends EventBase {
    public TimeEvent(Listenable listenable) {
        super(listenable);
    }
}
