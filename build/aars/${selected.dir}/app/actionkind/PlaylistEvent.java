package app.actionkind;

import app.event.EventBase;

import playback.Listenable;

/**
 * Carries no data beyond the host that raised it.
 */
public final class PlaylistEvent extends EventBase {

    public PlaylistEvent(Listenable listenableHost) {
        super(listenableHost);
    }
}
