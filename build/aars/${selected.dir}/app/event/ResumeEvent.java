package app.event;

import playback.Listenable;

/**
 * Payload-free event. It is told apart from others only by its type.
 */
public final class ResumeEvent extends EventBase {
    public ResumeEvent(Listenable listenable) {
        super(listenable);
    }
}
