/*
 * Runnable posted to the bridge's handler that applies one mute setting to the bridge's player
 * state.
 */
package player.bridge;

public final class MuteTask implements Runnable {

    public final PlayerJsBridge bridge;
    public final boolean muted;

    public MuteTask(PlayerJsBridge bridge, boolean muted) {
        this.bridge = bridge;
        this.muted = muted;
    }

    @Override
    public final void run() {
        bridge.player.setMuted(muted);
    }
}
