package app.playback;

/**
 * The native player behind a player-state source (PlayerHost implements it); callers cast it to
 * the host to reach its listeners and views.
 */
public interface NewsData {
}
