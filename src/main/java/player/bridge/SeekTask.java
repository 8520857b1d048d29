/*
 * Seeks the bridge's player to a position given in seconds, running on the handler thread. It
 * marks the state as seeking, converts both the target and the last seek position, and sends a
 * 'seeking' event to the page before either kind of seek.
 */
package player.bridge;

import app.playback.ExoPlayerController;
import app.player2.PlayerBridge;

import jsbridge.WebBridge;

public final class SeekTask implements Runnable {

    public final PlayerJsBridge bridge;
    public final float position;

    public SeekTask(PlayerJsBridge bridge, float position) {
        this.bridge = bridge;
        this.position = position;
    }

    @Override
    public final void run() {
        ControllerState playerState = this.bridge.player;

        playerState.seeking = true;

        final long positionMs = playerState.toPositionMs(this.position);
        // seekPosition is kept in milliseconds, so dividing by 1000 turns it into seconds for the
        // same conversion as the target.
        final long currentPosition = playerState.toPositionMs(playerState.seekPosition / 1000L);
        final ExoPlayerController controller = playerState.controller;
        // A missing controller, or a target converted to Long.MAX_VALUE, leaves the seek undone,
        // although seeking is already set.
        if (controller != null && positionMs < Long.MAX_VALUE) {
            boolean isLive = this.bridge.player.isLive;
            PlayerBridge logger = this.bridge.player.logger;
            WebBridge webBridge = (WebBridge) logger.getBridge();
            // On a live stream, a target equal to the current seek position with useDefaultSeek
            // set jumps to the default position instead of an exact time.
            if (isLive && positionMs == currentPosition && playerState.useDefaultSeek) {
                playerState.seekPosition = playerState.defaultPosition;
                webBridge.dispatchEvent("'seeking'", '\'' + this.bridge.player.providerId + '\'');
                controller.player.seekToDefaultPosition();
            } else {
                webBridge.dispatchEvent("'seeking'", '\'' + this.bridge.player.providerId + '\'');
                // Negative positions are clamped to the start: -5000 ms seeks to 0 ms.
                long absolutePosition = Math.max(0L, positionMs);
                controller.player.seekTo(absolutePosition);
                playerState.seekPosition = absolutePosition;
            }
        }
    }
}
