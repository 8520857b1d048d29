package app.player.listeners;

/**
 * Told the player's play-when-ready flag and playback state on each change (the other half of
 * player/bridge/MetadataListener's listener pair).
 */
public interface StateListener extends MetadataCallback {
    void onStateChanged(boolean playWhenReady, int playbackState);
}
