/*
 * Runnable posted by the bridge that passes one playback rate to the player state on the handler
 * thread.
 */
package player.bridge;

public final class SetPlaybackRateTask implements Runnable {

    public final PlayerJsBridge bridge;
    public final float rate;

    public SetPlaybackRateTask(PlayerJsBridge bridge, float rate) {
        this.bridge = bridge;
        this.rate = rate;
    }

    @Override
    public final void run() {
        bridge.player.setPlaybackRate(rate);
    }
}
