/*
 * Applies a page volume change on the handler thread and reports it back as a 'volume' event
 * carrying the quoted provider id.
 */
package player.bridge;

import app.player2.PlayerBridge;
import app.playback.ExoPlayerController;

import jsbridge.WebBridge;

public final class SetVolumeTask implements Runnable {

    public final PlayerJsBridge bridge;
    public final float volume;

    public SetVolumeTask(PlayerJsBridge bridge, float volume) {
        this.bridge = bridge;
        this.volume = volume;
    }

    @Override
    public final void run() {
        ControllerState playerState = this.bridge.player;
        final ExoPlayerController controller = playerState.controller;
        // Without a controller nothing is stored, applied or reported.
        if (controller == null) {
            return;
        }
        float value = this.volume;
        // The level is stored even while muted, but it reaches the player only when not muted.
        playerState.volume = value;
        if (!playerState.muted) {
            controller.player.setVolume(value);
        }
        PlayerBridge logger = playerState.logger;
        ((WebBridge) logger.getBridge()).dispatchEventWithTwoArgs(
                "'volume'",
                // The outlined concatenation android.support.v4.media.a_2.g (out) runs as plain
                // concatenation.
                "'" + playerState.providerId + "'",
                String.valueOf(value));
    }
}
