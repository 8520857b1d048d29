/*
 * Runnable that, on the handler thread, asks the player state's track selector to select the given
 * audio track index.
 */
package player.bridge;

import androidx.media3.common.C;

public final class SetAudioTrackTask implements Runnable {

    public final PlayerJsBridge bridge;
    public final int trackIndex;

    public SetAudioTrackTask(PlayerJsBridge bridge, int trackIndex) {
        this.bridge = bridge;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void run() {
        bridge.player.trackSelector.select(C.TRACK_TYPE_AUDIO, trackIndex);
    }
}
