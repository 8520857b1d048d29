package app.listener2;

/**
 * A subscriber to the player's chapter times; player/core/PlayerController keeps those it is
 * handed in its app.collections.LongList.
 */
public interface ChapterTimeListener {
}
