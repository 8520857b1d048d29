/*
 * Callback handed an ExoPlayerController through its single method, onMetadata.
 */
package app.player.listeners;

import app.playback.ExoPlayerController;

public interface MetadataListener {
    void onMetadata(ExoPlayerController exoPlayerController);
}
