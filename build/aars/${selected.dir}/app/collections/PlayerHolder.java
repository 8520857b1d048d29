package app.collections;

import java.util.concurrent.CopyOnWriteArraySet;

import playback.Listenable;

/**
 * Holds whichever Listenable was last attached; player stays null until onAttached runs.
 */
public final class PlayerHolder implements Listenable.Listener {
    public Listenable player;

    /**
     * Copy-on-write, so iterating listeners sees a snapshot even while others are added or
     * removed.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public PlayerHolder() {
    }

    @Override
    public final void onAttached(final Listenable playerEventDispatcher) {
        this.player = playerEventDispatcher;
    }
}
