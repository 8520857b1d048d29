package playback;

/**
 * The player's state as its listeners and the media session see it.
 */
public enum PlayerState2 {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
