package app.event;

import java.util.ArrayList;

import playback.Listenable;

/**
 * Event built from a source and a list. It exposes only its source.
 */
public final class ListEvent extends EventBase {
    public ListEvent(Listenable listenable, ArrayList arrayList) {
        super(listenable);
    }
}
