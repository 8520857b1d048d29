/*
 * Runnable running one of two int-based actions, its kind fixed by which constructor is used:
 * (int, E1) sets kind 0, which calls A.b with the index and the E1; (PlayerJsBridge, int) sets
 * kind 1, which asks the bridge's player to switch to subtitle track index.
 */
package app.listener;

import com.inmobi.media.A;
import com.inmobi.media.E1;

import player.bridge.PlayerJsBridge;

public final class IntTaskRunnable implements Runnable {
    public final int kind;
    public final int index;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        int index = this.index;
        switch (kind) {
            case 0:
                A.b(index, (E1) target);
                return;
            default:
                PlayerJsBridge playerJsBridge = (PlayerJsBridge) target;
                playerJsBridge.player.setSubtitlesTrack(index);
                return;
        }
    }

    public IntTaskRunnable(PlayerJsBridge playerJsBridge, int i) {
        this.kind = 1;
        this.target = playerJsBridge;
        this.index = i;
    }

    public IntTaskRunnable(int i, E1 e1) {
        this.kind = 0;
        this.index = i;
        this.target = e1;
    }
}
