package app.listener2;

/**
 * A subscriber to the player's cues; player/core/PlayerController keeps those it is handed in its
 * app.collections.PlayerHolder.
 */
public interface CueListener {
}
