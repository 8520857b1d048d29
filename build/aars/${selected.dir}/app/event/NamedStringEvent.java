package app.event;

import playback.Listenable;

/**
 * Adds nothing to NamedIntEvent and keeps the same name and value.
 */
public final class NamedStringEvent extends NamedIntEvent {
    public NamedStringEvent(Listenable listenable, String name, int value) {
        super(listenable, name, value);
    }
}
