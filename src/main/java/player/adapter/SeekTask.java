/*
 * Runnable that JsPlayerBridge.seek posts to its handler; when run, it seeks the bridge's wrapped
 * player to the captured position.
 */
package player.adapter;

public final class SeekTask implements Runnable {
    public final JsPlayerBridge bridge;
    public final float position;

    @Override
    public final void run() {
        final JsPlayerBridge bridge = this.bridge;
        bridge.player.seek(this.position);
    }

    public SeekTask(JsPlayerBridge jsPlayerBridge, float position) {
        this.bridge = jsPlayerBridge;
        this.position = position;
    }
}
