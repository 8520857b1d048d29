/*
 * Runnable that JsPlayerBridge.setPlaybackRate posts to its handler; when run, it applies the
 * captured rate to the bridge's wrapped player.
 */
package player.adapter;

public final class PlaybackRateTask implements Runnable {
    public final JsPlayerBridge bridge;
    public final float rate;

    @Override
    public final void run() {
        final JsPlayerBridge bridge = this.bridge;
        bridge.player.setPlaybackRate(this.rate);
    }

    public PlaybackRateTask(JsPlayerBridge jsPlayerBridge, float rate) {
        this.bridge = jsPlayerBridge;
        this.rate = rate;
    }
}
