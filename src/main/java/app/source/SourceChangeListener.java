package app.source;

import player.bridge.PlayerStateSource;

/**
 * Told of the player's new source (app/collections/SourceObserver).
 */
public interface SourceChangeListener {
    void onSourceChanged(PlayerStateSource source);
}
