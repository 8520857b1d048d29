package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ShowEvent2 extends EventBase {
    public ShowEvent2(Listenable listenable) {
        super(listenable);
    }
}
