package app.event;

import playback.Listenable;

/**
 * Root of every event here. The source is set once and never reassigned.
 */
public class EventBase {
    public final Listenable source;

    public EventBase(Listenable listenable) {
        this.source = listenable;
    }
}
