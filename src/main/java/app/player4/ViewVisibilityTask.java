/*
 * Sets a visibility or sends a value, chosen by kind. Kind 0 applies value as the visibility of
 * the holder's black overlay and does nothing while no overlay exists. Any other kind sends value
 * with code 0 through the bridge player's message handler.
 */
package app.player4;

import android.view.View;

import player.bridge.PlayerJsBridge;

public final class ViewVisibilityTask implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    public ViewVisibilityTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                View overlay = ((PlayerViewHolder) this.target).blackOverlay;
                if (overlay != null) {
                    overlay.setVisibility(this.value);
                    return;
                }
                return;
            default:
                ((PlayerJsBridge) this.target).player.messageHandler.send(0, this.value);
                return;
        }
    }
}
