/*
 * Runnable that JsPlayerBridge.mute posts to its handler; when run, it passes the captured muted
 * flag to the bridge's wrapped player.
 */
package player.adapter;

public final class MuteTask implements Runnable {
    public final JsPlayerBridge bridge;
    public final boolean muted;

    @Override
    public final void run() {
        final JsPlayerBridge bridge = this.bridge;
        bridge.player.mute(this.muted);
    }

    public MuteTask(JsPlayerBridge jsPlayerBridge, boolean muted) {
        this.bridge = jsPlayerBridge;
        this.muted = muted;
    }
}
