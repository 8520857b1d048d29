package app.listener2;

/**
 * A subscriber to the player's thumbnail cues; player/core/PlayerController keeps those it is
 * handed in its app.resources.ResourceManager.
 */
public interface ThumbnailCueListener {
}
