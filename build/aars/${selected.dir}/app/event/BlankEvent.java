package app.event;

import playback.Listenable;

/**
 * Event that carries only its source, with no payload of its own.
 */
public final class BlankEvent extends EventBase {
    public BlankEvent(Listenable listenable) {
        super(listenable);
    }
}
