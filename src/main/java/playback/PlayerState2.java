package playback;

/**
 * The player's state as its listeners and the media session see it. UNSET (no event handled yet)
 * and LOADING (buffering) are the state monitor's (app/player/state/PlayerStateTracker, which names
 * this enum playback.PlayerState).
 */
public enum PlayerState2 {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR,
    UNSET,
    LOADING
}
