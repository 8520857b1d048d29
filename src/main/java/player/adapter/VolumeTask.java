/*
 * Runnable that JsPlayerBridge.volume posts to its handler; when run, it applies the captured
 * volume level to the bridge's wrapped player.
 */
package player.adapter;

public final class VolumeTask implements Runnable {
    public final JsPlayerBridge bridge;
    public final float volume;

    @Override
    public final void run() {
        final JsPlayerBridge bridge = this.bridge;
        bridge.player.volume(this.volume);
    }

    public VolumeTask(JsPlayerBridge jsPlayerBridge, float volume) {
        this.bridge = jsPlayerBridge;
        this.volume = volume;
    }
}
